/*
 * Collects the details of a new meet (title, description, time, place, type, people count, payment
 * mode, sex choice and one picture) and submits them through MeetDao. A picture comes from the
 * gallery (SEND_PIC) or the camera writing into picFile (SEND_CAM); either goes through
 * ClipPictureActivity (request 3), and the cropped bitmap becomes photo and is saved back to
 * picFile. The meet time lives in calendar and is replaced by DataTimePickerDialog through
 * getChangeTime. Sending needs checkText to pass; MeetDaoImp reports to handler, and handleMessage
 * closes the progress dialog, shows a toast and finishes on success. initView must run before
 * initData, which writes into the views.
 */
package com.melvobex.tanew.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;
import com.melvobex.androidbaseutilbylucifer.util.BitmapUtil;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.androidbaseutilbylucifer.util.FileUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedao.MeetDao;
import com.melvobex.tanew.http.servicedaoimp.MeetDaoImp;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.customview.ClipPictureActivity;
import com.melvobex.tanew.ui.dialog.DataTimePickerDialog;
import com.melvobex.tanew.util.JsonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 发布活动ACT
 */
public class SendMeetAct extends MyBaseActivity implements	DataTimePickerDialog.OnDialogFinishListener, Handler.Callback {
	/**
	 * Passed to MeetDaoImp and matched against msg.what in handleMessage; it shares the value 1
	 * with SEND_PIC, but the two travel on separate channels (handler messages vs activity
	 * results).
	 */
	public static final int SENDMEET = 1;
	// 界面控件
	private LinearLayout sendAct_lay_MeetTime, sendAct_lay_MeetWhere,
			sendAct_lay_MeetPeopleNum, sendAct_lay_MeetAvgSpend,
			sendAct_lay_SexT, sendAct_lay_SexP, sendAct_lay_SexH,
			sendAct_lay_Sex,sendAct_lay_MeetPic;
	private EditText sendAct_et_MeetTitle, sendAct_et_MeetDescribe,
			sendAct_et_MeetWhere;
	private TextView sendAct_tv_MeetTime, sendAct_tv_MeetType,
			sendAct_tv_MeetPeopleNum, sendAct_tv_MeetAvgSpend, sendAct_tv_SexT,
			sendAct_tv_SexP, sendAct_tv_SexH, sendAct_tv_Sex, sendAct_tv_Send,
			sendAct_tv_add,sendAct_tv_addtext;
	private ImageView sendAct_iv_MeetPic;

	/**
	 * Only ever one of the people-count labels; the picker always opens with index 4 checked,
	 * which is this default.
	 */
	private String num = "不限";
	/**
	 * Sent as is to addMeet; the picker preselects index 1, which equals this default.
	 */
	private String payState = "我请客";
	/**
	 * Holds the type or payment dialog so its item listener can dismiss it; each opening replaces
	 * it.
	 */
	public Dialog alertDialog = null;
	/**
	 * Set by changeSexTextStyle to "T", "P", "H" or "不限" and sent unchanged.
	 */
	private String sexState = "不限";// 性别
	/**
	 * Shown labels; the value sent is index plus one, so picking "KTV" (index 2) sends "3".
	 */
	private String[] type = { "看电影", "聚餐", "KTV", "旅游", "运动", "其他" };
	/**
	 * Starts at 1 to match type[0], which initData puts in the type label.
	 */
	private int typeState = 1;

	/**
	 * Chosen meet time; addMeet receives its milliseconds divided by 1000, so 1700000000123 ms
	 * becomes "1700000000".
	 */
	private Calendar calendar;
	private FileUtil fileUtil;
	/**
	 * Camera output target and the file uploaded by addMeet; after cropping it is rewritten with
	 * the cropped bitmap.
	 */
	private  File picFile;
	/**
	 * Must be non-null for checkText to pass; set only after a crop returns.
	 */
	private Bitmap photo = null;
	/**
	 * The same folder and name are used for the camera shot and the cropped copy, so one file is
	 * reused.
	 */
	private String filePath = "meet";
	private String fileName = "pic.jpg";
	private static final int SEND_PIC = 1;
	private static final int SEND_CAM = 2;
	/**
	 * Created in initData for this instance; MeetDaoImp gets it at send time and posts its reply
	 * here.
	 */
	public Handler handler;
	private FrameLayout sendAct_fl_MeetPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_send);
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		setTitle("发布活动");
	}

	public void initView() {
		super.initView();
		sendAct_fl_MeetPic = (FrameLayout) findViewById(R.id.sendAct_fl_MeetPic);
		sendAct_fl_MeetPic.setOnClickListener(this);
		sendAct_lay_MeetPic=(LinearLayout)findViewById(R.id.sendAct_lay_MeetPic);
		sendAct_lay_MeetPic.setOnClickListener(this);
		sendAct_iv_MeetPic=(ImageView)findViewById(R.id.sendAct_iv_MeetPic);
		sendAct_tv_add = (TextView) findViewById(R.id.sendAct_tv_add);
		sendAct_tv_MeetType = (TextView) findViewById(R.id.sendAct_tv_MeetType);
		sendAct_tv_add.setOnClickListener(this);
		sendAct_tv_MeetType.setOnClickListener(this);
		sendAct_tv_addtext=(TextView)findViewById(R.id.sendAct_tv_addtext);
		sendAct_tv_addtext.setOnClickListener(this);
		sendAct_et_MeetTitle = (EditText) findViewById(R.id.sendAct_et_MeetTitle);
		sendAct_et_MeetTitle.setOnClickListener(this);
		sendAct_et_MeetDescribe = (EditText) findViewById(R.id.sendAct_et_MeetDescribe);
		sendAct_et_MeetDescribe.setOnClickListener(this);
		sendAct_lay_MeetTime = (LinearLayout) findViewById(R.id.sendAct_lay_MeetTime);
		sendAct_lay_MeetTime.setOnClickListener(this);
		sendAct_tv_MeetTime = (TextView) findViewById(R.id.sendAct_tv_MeetTime);
		sendAct_tv_MeetTime.setOnClickListener(this);
		sendAct_lay_MeetWhere = (LinearLayout) findViewById(R.id.sendAct_lay_MeetWhere);
		sendAct_lay_MeetWhere.setOnClickListener(this);
		sendAct_et_MeetWhere = (EditText) findViewById(R.id.sendAct_et_MeetWhere);
		sendAct_et_MeetWhere.setOnClickListener(this);
		sendAct_lay_MeetPeopleNum = (LinearLayout) findViewById(R.id.sendAct_lay_MeetPeopleNum);
		sendAct_lay_MeetPeopleNum.setOnClickListener(this);
		sendAct_tv_MeetPeopleNum = (TextView) findViewById(R.id.sendAct_tv_MeetPeopleNum);
		sendAct_tv_MeetPeopleNum.setOnClickListener(this);
		sendAct_lay_MeetAvgSpend = (LinearLayout) findViewById(R.id.sendAct_lay_MeetAvgSpend);
		sendAct_lay_MeetAvgSpend.setOnClickListener(this);
		sendAct_tv_MeetAvgSpend = (TextView) findViewById(R.id.sendAct_tv_MeetAvgSpend);
		sendAct_tv_MeetAvgSpend.setOnClickListener(this);
		sendAct_lay_SexT = (LinearLayout) findViewById(R.id.sendAct_lay_SexT);
		sendAct_lay_SexT.setOnClickListener(this);
		sendAct_tv_SexT = (TextView) findViewById(R.id.sendAct_tv_SexT);
		sendAct_tv_SexT.setOnClickListener(this);
		sendAct_lay_SexP = (LinearLayout) findViewById(R.id.sendAct_lay_SexP);
		sendAct_lay_SexP.setOnClickListener(this);
		sendAct_tv_SexP = (TextView) findViewById(R.id.sendAct_tv_SexP);
		sendAct_tv_SexP.setOnClickListener(this);
		sendAct_lay_SexH = (LinearLayout) findViewById(R.id.sendAct_lay_SexH);
		sendAct_lay_SexH.setOnClickListener(this);
		sendAct_tv_SexH = (TextView) findViewById(R.id.sendAct_tv_SexH);
		sendAct_tv_SexH.setOnClickListener(this);
		sendAct_lay_Sex = (LinearLayout) findViewById(R.id.sendAct_lay_Sex);
		sendAct_lay_Sex.setOnClickListener(this);
		sendAct_tv_Sex = (TextView) findViewById(R.id.sendAct_tv_Sex);
		sendAct_tv_Sex.setOnClickListener(this);
		sendAct_tv_Send = (TextView) findViewById(R.id.sendAct_tv_Send);
		sendAct_tv_Send.setOnClickListener(this);
	}

	public void initData() {
		calendar = Calendar.getInstance();
		// Built with this as the callback on the creating thread, so handleMessage runs on the
		// main thread.
		handler = new Handler(this);
		try {
			// FileUtil's constructor can throw ServiceRulesException; it is only printed, leaving
			// fileUtil null.
			fileUtil = new FileUtil();
		} catch (ServiceRulesException e) {
			e.printStackTrace();
		}
		// The time label starts at the moment of creation, which is the text checkText later
		// parses.
		sendAct_tv_MeetTime
				.setText(CalendarUtil.calendarChangeString(calendar));
		// Prefills the place with the location description held in MyApplication.bdLocation.
		sendAct_et_MeetWhere.setText(MyApplication.bdLocation
				.getLocationDescribe());
		sendAct_tv_MeetPeopleNum.setText(num);
		sendAct_tv_MeetAvgSpend.setText(payState);
		sendAct_tv_MeetType.setText(type[0]);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sendAct_tv_Send:
			// The progress dialog shown here is closed by endDialog in handleMessage.
			if (checkText()) {
				showDialog(this);
				MeetDao meetDao = new MeetDaoImp(this, handler, SENDMEET);
				// Argument order: title, description, time in seconds, picture file, payment mode,
				// type number as text, address, sex choice.
				meetDao.addMeet(sendAct_et_MeetTitle.getText().toString()
						.trim(), sendAct_et_MeetDescribe.getText().toString()
						.trim(), calendar.getTimeInMillis() / 1000 + "",
						picFile, payState, typeState + "", sendAct_et_MeetWhere
								.getText().toString().trim(), sexState);
			}
			break;
		case R.id.sendAct_lay_MeetPic:
		case R.id.sendAct_fl_MeetPic:
		case R.id.sendAct_tv_add:
		// All four picture views open the same source dialog.
		case R.id.sendAct_tv_addtext:
			// 添加图片
			new AlertDialog.Builder(this).setTitle("上传图片")
			.setPositiveButton("本地上传", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The gallery returns the chosen image's uri in the result data, which
					// SEND_PIC forwards to the cropper.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, SEND_PIC);
				}
			})
			.setNegativeButton("拍照上传", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 调用系统的拍照功能
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 指定调用相机拍照后照片的储存路径
					picFile = fileUtil.creatNewFile(filePath, fileName);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(picFile));
					startActivityForResult(intent, SEND_CAM);
				}
			}).show();
			break;
		case R.id.sendAct_tv_MeetType:
			// 选择类型
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("类型")
					.setSingleChoiceItems(type, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									sendAct_tv_MeetType.setText(type[which]);
									// Stored one-based: which 0 becomes 1.
									typeState = which + 1;
									alertDialog.dismiss();
								}
							}).setNegativeButton("取消", null);
			alertDialog = builder.create();
			alertDialog.show();
			break;
		case R.id.sendAct_tv_MeetTime:
			DataTimePickerDialog dataTimePickerDialog = new DataTimePickerDialog(
					this, calendar, this);
			dataTimePickerDialog.show();
			break;
		case R.id.sendAct_tv_MeetPeopleNum:
			// The last item, "不限", is preselected.
			final String[] items = { "1~5人", "5~10人", "10~20人", "20以上", "不限" };
			new AlertDialog.Builder(this).setTitle("选择人数")
					.setSingleChoiceItems(items, 4, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									num = items[which];
									sendAct_tv_MeetPeopleNum.setText(num);
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消", null).show();
			break;
		case R.id.sendAct_tv_MeetAvgSpend:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			final String[] payStateItems = { "AA", "我请客", "你买单" };
			builder1.setTitle("消费类型")
					.setSingleChoiceItems(payStateItems, 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									sendAct_tv_MeetAvgSpend
											.setText(payStateItems[which]);
									payState = payStateItems[which];
									alertDialog.dismiss();
								}
							}).setNegativeButton("取消", null);
			alertDialog = builder1.create();
			alertDialog.show();
			break;
		case R.id.sendAct_tv_SexT:
			// Each sex view routes to changeSexTextStyle with its own id.
			changeSexTextStyle(R.id.sendAct_tv_SexT);
			break;
		case R.id.sendAct_tv_SexP:
			changeSexTextStyle(R.id.sendAct_tv_SexP);
			break;
		case R.id.sendAct_tv_SexH:
			changeSexTextStyle(R.id.sendAct_tv_SexH);
			break;
		case R.id.sendAct_tv_Sex:
			changeSexTextStyle(R.id.sendAct_tv_Sex);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its toast and returns false; true only when
	 * every check passes.
	 */
	private boolean checkText() {
		String title = sendAct_et_MeetTitle.getText().toString().trim();
		String describe = sendAct_et_MeetDescribe.getText().toString().trim();
		String time = sendAct_tv_MeetTime.getText().toString().trim();
		String address = sendAct_et_MeetWhere.getText().toString().trim();
		if (title.equals("")) {
			ToastUtil.showLongToast(this, "标题不能为空!");
		} else if (describe.equals("")) {
			ToastUtil.showLongToast(this, "描述不能为空!");
		} else if (address.equals("")) {
			ToastUtil.showLongToast(this, "地址不能为空!");
		} else if (CalendarUtil.isBigThanTime(time, "yyyy-MM-dd HH:mm", 2)) {
			ToastUtil.showLongToast(this, "时间不能选择小于当前时间2小时!");
		} else if(photo==null){
			ToastUtil.showLongToast(this, "请选择一张图片作为活动图片!");
		}else{
				return true;
		}
		return false;
	}

	/**
	 * 上传图片用
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored, leaving photo and picFile as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SEND_PIC:
				startPhotoZoom(data.getData(), 0);
				break;
			case SEND_CAM:
				// Reads the rotation of the saved shot so the cropper gets it as the "orientation"
				// extra; gallery picks pass 0.
				int photoDegree = BitmapUtil.readPictureDegree(picFile
						.toString());
				startPhotoZoom(Uri.fromFile(picFile), photoDegree);
				break;
			// Result of ClipPictureActivity, started by startPhotoZoom.
			case 3:
				if (data != null) {
					photo = BitmapUtil.compress(data.getData(), this);
					try {
						// The stream is closed in finally, so it is released even if decoding
						// throws.
						InputStream in = getContentResolver()
								.openInputStream((data.getData()));
						try {
							photo = BitmapFactory.decodeStream(in);
						} finally {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Writes the cropped bitmap to the shared path, so the uploaded file is the
					// cropped image for both sources.
					picFile = fileUtil.saveBitmapToFile(photo, filePath,
							fileName);
					setImageData(photo);
				}
				break;
			default:
				break;
			}
		}
	}

	public void startPhotoZoom(Uri uri, int photoDegree) {
		// Hands the image uri as data and the rotation as the "orientation" extra; the result
		// comes back as request 3.
		Intent intent = new Intent(SendMeetAct.this, ClipPictureActivity.class);
		intent.setData(uri);
		intent.putExtra("orientation", photoDegree);
		startActivityForResult(intent, 3);
	}

	@SuppressLint("NewApi")
	private void setImageData(Bitmap data) {
		photo=data;
		sendAct_iv_MeetPic.setImageBitmap(data);
		sendAct_lay_MeetPic.setVisibility(View.GONE);
	}

	/**
	 * 返回选择的时间
	 */
	@Override
	public void getChangeTime(Calendar changeCalendar) {
		calendar = changeCalendar;
		sendAct_tv_MeetTime
				.setText(CalendarUtil.calendarChangeString(changeCalendar));
	}

	/**
	 * 更改性别btn样式
	 * 
	 */
	private void changeSexTextStyle(int id) {
		switch (id) {
		case R.id.sendAct_tv_SexT:
			sendAct_tv_SexT.setTextAppearance(this, R.style.MeetSexCheckIn);
			sendAct_tv_SexP.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_SexH.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_Sex.setTextAppearance(this, R.style.MeetSexCheckOut);

			sendAct_tv_SexT.setBackgroundResource(R.drawable.meet_sex_checkin);
			sendAct_tv_SexP
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_SexH
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_Sex.setBackgroundResource(R.drawable.meet_sex_checkout);
			sexState = "T";
			break;
		case R.id.sendAct_tv_SexP:
			sendAct_tv_SexP.setTextAppearance(this, R.style.MeetSexCheckIn);
			sendAct_tv_SexH.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_SexT.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_Sex.setTextAppearance(this, R.style.MeetSexCheckOut);

			sendAct_tv_SexP.setBackgroundResource(R.drawable.meet_sex_checkin);
			sendAct_tv_SexT
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_SexH
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_Sex.setBackgroundResource(R.drawable.meet_sex_checkout);
			sexState = "P";
			break;
		case R.id.sendAct_tv_SexH:
			sendAct_tv_SexH.setTextAppearance(this, R.style.MeetSexCheckIn);
			sendAct_tv_SexP.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_SexT.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_Sex.setTextAppearance(this, R.style.MeetSexCheckOut);

			sendAct_tv_SexH.setBackgroundResource(R.drawable.meet_sex_checkin);
			sendAct_tv_SexT
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_SexP
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_Sex.setBackgroundResource(R.drawable.meet_sex_checkout);
			sexState = "H";
			break;
		case R.id.sendAct_tv_Sex:
			sendAct_tv_Sex.setTextAppearance(this, R.style.MeetSexCheckIn);
			sendAct_tv_SexP.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_SexT.setTextAppearance(this, R.style.MeetSexCheckOut);
			sendAct_tv_SexH.setTextAppearance(this, R.style.MeetSexCheckOut);

			sendAct_tv_Sex.setBackgroundResource(R.drawable.meet_sex_checkin);
			sendAct_tv_SexP
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_SexH
					.setBackgroundResource(R.drawable.meet_sex_checkout);
			sendAct_tv_SexT.setBackgroundResource(R.drawable.meet_sex_checkout);
			sexState = "不限";
			break;
		default:
			break;
		}
	}

	/**
	 * 发布活动后消息回调的handler
	 */
	@Override
	public boolean handleMessage(Message msg) {
		endDialog();
		switch (msg.what) {
		case 0:
			showLongToast(JsonUtil.getErro(msg.obj.toString()));
			break;
		case SENDMEET:
			if(JsonUtil.getSuccessCode(msg.obj.toString())){
				showLongToast("发布成功");
				finish();
			}else{
				showLongToast(JsonUtil.getErro(msg.obj.toString()));
			}
			break;
		}
		return false;
	}
}
