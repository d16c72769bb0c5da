/*
 * Shows the signed-in user's profile on a settings screen, lets the user edit it, and submits the
 * edits. initData fills the views and a set of string fields from the UserModel passed in the
 * intent. Each editor (dialog, picker activity or the three toggle rows) updates the view, the
 * matching string field and userModel together. The right title button sends the string fields to
 * the server, and the gold count is fetched once at start. Server replies come back through the
 * Handler into handleMessage, and finishAct hands the edited model back to the caller only after a
 * successful save.
 */
package com.melvobex.tanew.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;
import com.melvobex.androidbaseutilbylucifer.util.FileUtil;
import com.melvobex.androidbaseutilbylucifer.util.RegularExpressionUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.NumModel;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.UIControl;
import com.melvobex.tanew.ui.activity.protocol.PublicStrutsProtocol;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.dialog.BaseDialog;
import com.melvobex.tanew.ui.dialog.ChoiceAgeDialog;
import com.melvobex.tanew.ui.dialog.ChoiceHeightWeightDialog;
import com.melvobex.tanew.ui.dialog.PhotoPicDialog;
import com.melvobex.tanew.util.JsonUtil;
import com.melvobex.tanew.util.UserUtils;

import java.io.File;

/**
 * Acts as its own Handler callback for server replies and as the listener for the age and
 * height/weight dialogs, whose callbacks write straight into the pending fields.
 */
public class UserSettingAct extends MyBaseActivity implements Handler.Callback,
		BaseDialog.OnChoiceAgeListener, BaseDialog.OnChoiceHeightWeightListener {

	/**
	 * Request code for the head-picture picker; the four text editors use request codes 1 to 4 in
	 * onActivityResult, so none of them may reuse 0.
	 */
	public static final int INTENT_HEAD = 0;
	/**
	 * Handler message codes (1, 2, 3) tell apart the replies in handleMessage; they are matched
	 * against msg.what, not against request codes.
	 */
	private static final int SAVEUSERINFO = 2;
	private static final int UPDATA_HEADPIC = 1;
	private static final int GETGOLD = 3;

	// 头像
	private LinearLayout usersetting_lay_HeadPic;
	private SimpleDraweeView usersetting_iv_HeadPic;
	// 出生年月
	private LinearLayout usersetting_lay_Brithday;
	private TextView usersetting_tv_Brithday;
	// 身高体重
	private LinearLayout usersetting_lay_HeightWeight;
	private TextView usersetting_tv_HeightWeight;
	// 感情状态
	private LinearLayout usersetting_lay_Emotion;
	private TextView usersetting_tv_Emotion;
	// 性别
	private LinearLayout usersetting_lay_T;
	private TextView usersetting_tv_T;
	private LinearLayout usersetting_lay_P;
	private TextView usersetting_tv_P;
	private LinearLayout usersetting_lay_H;
	private TextView usersetting_tv_H;
	// 签名
	private LinearLayout usersetting_lay_Intro;
	private TextView usersetting_tv_Intro;
	// 职业
	private LinearLayout usersetting_lay_Job;
	private TextView usersetting_tv_Job;
	// 爱好
	private LinearLayout usersetting_lay_Hob;
	private TextView usersetting_tv_Hob;
	// 地址
	private LinearLayout usersetting_lay_Address;
	private TextView usersetting_tv_Address;
	// 用户ID
	private LinearLayout usersetting_lay_ID;
	private TextView usersetting_tv_ID;
	// 金币
	private LinearLayout usersetting_lay_Gold;
	private TextView usersetting_tv_Gold;
	// 等级
	private LinearLayout usersetting_lay_Level;
	private TextView usersetting_tv_LevelName;
	private TextView usersetting_tv_Level;
	// 魅力
	private LinearLayout usersetting_lay_Charm;
	private TextView usersetting_tv_Charm;

	/**
	 * Created in initData, so the server request made at the end of onCreate only works because
	 * initData runs before it.
	 */
	private Handler handler;

	/**
	 * Kept as a field so the emotion choice listener can dismiss the dialog after a pick.
	 */
	private Dialog alertDialog;
	/**
	 * Bitmap returned by the picker, shown in the head view only once the upload reply reports
	 * success.
	 */
	private Bitmap photo;

	private File original_pic = null;// 原始缓存图片文件
	private File face_pic = null;// 压缩裁剪后的图片文件
	private FileUtil fileUtil;

	/**
	 * Model taken from the intent; edits are mirrored into it so finishAct can return it and store
	 * it after a save.
	 */
	private UserModel userModel;

	/**
	 * Pending values that the save request sends; they start as the model's values and each editor
	 * overwrites its own field.
	 */
	private String birthday = "";
	private String height = "";
	private String weight = "";
	private String emotion = "";
	private String sex = "";
	private String intro = "";
	private String job = "";
	private String hobby = "";
	private String address = "";

	/**
	 * Set only after a successful save reply, and checked by finishAct to decide whether a result
	 * is returned.
	 */
	private boolean isSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_usersetting);
		initView();
		initTitle();
		initData();
		// Asks for the "gold" count; the reply arrives as GETGOLD and fills the gold text view.
		UserStrutsProtocol.getUserCountInfo(this, handler, GETGOLD, "gold");
	}

	private void initTitle() {
		setTitle("个人设置");
		setRightName("保存");
	}

	@Override
	public void initView() {
		// 头像
		usersetting_lay_HeadPic = (LinearLayout) findViewById(R.id.usersetting_lay_HeadPic);
		usersetting_lay_HeadPic.setOnClickListener(this);
		usersetting_iv_HeadPic = (SimpleDraweeView) findViewById(R.id.usersetting_iv_HeadPic);
		// 出生年月
		usersetting_lay_Brithday = (LinearLayout) findViewById(R.id.usersetting_lay_Brithday);
		usersetting_lay_Brithday.setOnClickListener(this);
		usersetting_tv_Brithday = (TextView) findViewById(R.id.usersetting_tv_Brithday);
		// 身高体重
		usersetting_lay_HeightWeight = (LinearLayout) findViewById(R.id.usersetting_lay_HeightWeight);
		usersetting_lay_HeightWeight.setOnClickListener(this);
		usersetting_tv_HeightWeight = (TextView) findViewById(R.id.usersetting_tv_HeightWeight);
		// 感情状态
		usersetting_lay_Emotion = (LinearLayout) findViewById(R.id.usersetting_lay_Emotion);
		usersetting_lay_Emotion.setOnClickListener(this);
		usersetting_tv_Emotion = (TextView) findViewById(R.id.usersetting_tv_Emotion);
		// 性别
		usersetting_lay_T = (LinearLayout) findViewById(R.id.usersetting_lay_T);
		usersetting_lay_T.setOnClickListener(this);
		usersetting_tv_T = (TextView) findViewById(R.id.usersetting_tv_T);
		usersetting_lay_P = (LinearLayout) findViewById(R.id.usersetting_lay_P);
		usersetting_lay_P.setOnClickListener(this);
		usersetting_tv_P = (TextView) findViewById(R.id.usersetting_tv_P);
		usersetting_lay_H = (LinearLayout) findViewById(R.id.usersetting_lay_H);
		usersetting_lay_H.setOnClickListener(this);
		usersetting_tv_H = (TextView) findViewById(R.id.usersetting_tv_H);
		// 签名
		usersetting_lay_Intro = (LinearLayout) findViewById(R.id.usersetting_lay_Intro);
		usersetting_lay_Intro.setOnClickListener(this);
		usersetting_tv_Intro = (TextView) findViewById(R.id.usersetting_tv_Intro);
		// 职业
		usersetting_lay_Job = (LinearLayout) findViewById(R.id.usersetting_lay_Job);
		usersetting_lay_Job.setOnClickListener(this);
		usersetting_tv_Job = (TextView) findViewById(R.id.usersetting_tv_Job);
		// 爱好
		usersetting_lay_Hob = (LinearLayout) findViewById(R.id.usersetting_lay_Hob);
		usersetting_lay_Hob.setOnClickListener(this);
		usersetting_tv_Hob = (TextView) findViewById(R.id.usersetting_tv_Hob);
		// 地址
		usersetting_lay_Address = (LinearLayout) findViewById(R.id.usersetting_lay_Address);
		usersetting_lay_Address.setOnClickListener(this);
		usersetting_tv_Address = (TextView) findViewById(R.id.usersetting_tv_Address);
		// 用户ID
		usersetting_lay_ID = (LinearLayout) findViewById(R.id.usersetting_lay_ID);
		usersetting_lay_ID.setOnClickListener(this);
		usersetting_tv_ID = (TextView) findViewById(R.id.usersetting_tv_ID);
		// 等级
		usersetting_lay_Level = (LinearLayout) findViewById(R.id.usersetting_lay_Level);
		usersetting_lay_Level.setOnClickListener(this);
		usersetting_tv_LevelName = (TextView) findViewById(R.id.usersetting_tv_LevelName);
		usersetting_tv_Level = (TextView) findViewById(R.id.usersetting_tv_Level);
		// 魅力
		usersetting_lay_Charm = (LinearLayout) findViewById(R.id.usersetting_lay_Charm);
		usersetting_lay_Charm.setOnClickListener(this);
		usersetting_tv_Charm = (TextView) findViewById(R.id.usersetting_tv_Charm);
		// 金币
		usersetting_lay_Gold = (LinearLayout) findViewById(R.id.usersetting_lay_Gold);
		usersetting_lay_Gold.setOnClickListener(this);
		usersetting_tv_Gold = (TextView) findViewById(R.id.usersetting_tv_Gold);

	}

	public void initData() {
		handler = new Handler(this);
		// Requires the caller to pass a UserModel extra; every line below reads from it.
		userModel = (UserModel) getIntent().getSerializableExtra("UserModel");
		UserUtils.setHeadImage(userModel, usersetting_iv_HeadPic);
		usersetting_tv_Brithday.setText(userModel.getBirthday());
		usersetting_tv_HeightWeight.setText(userModel.getHeight() + "/"
				+ userModel.getWeight());
		usersetting_tv_Emotion.setText(userModel.getEmotion());
		setSex(userModel.getSex());
		usersetting_tv_Intro.setText(userModel.getIntro());
		usersetting_tv_Job.setText(userModel.getJob());
		usersetting_tv_Hob.setText(userModel.getHobby());
		usersetting_tv_Address.setText(userModel.getAddress());
		usersetting_tv_ID.setText(MyApplication.getMid());
		usersetting_tv_LevelName.setText(userModel.getLevel_name());
		// Turns the model's level string into an int to pick the level icon, which is drawn to the
		// right of the text.
		usersetting_tv_Level.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				UIControl.getLevelImageVaule(Integer.parseInt(userModel
						.getLevel())), 0);
		usersetting_tv_Charm.setText(userModel.getCharm_total());

		// The pending fields start with the model's values, so a save with no edits sends the
		// profile unchanged.
		birthday = userModel.getBirthday();
		height = userModel.getHeight();
		weight = userModel.getWeight();
		emotion = userModel.getEmotion();
		sex = userModel.getSex();
		intro = userModel.getIntro();
		job = userModel.getJob();
		hobby = userModel.getHobby();
		address = userModel.getAddress();
	}

	/**
	 * Highlights the row matching "T", "H" or "P"; any other value leaves all three rows in the
	 * unselected style and the field keeps the raw value.
	 */
	private void setSex(String sex) {
		if (sex.equals("T")) {
			changeSexTextStyle(R.id.usersetting_lay_T);
		} else if (sex.equals("H")) {
			changeSexTextStyle(R.id.usersetting_lay_H);
		} else if (sex.equals("P")) {
			changeSexTextStyle(R.id.usersetting_lay_P);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_left:
			// Left title button closes via finishAct, so the result is returned only if a save
			// already succeeded.
			finishAct();
			break;
		case R.id.lay_right:
			showDialog(UserSettingAct.this, "正在保存信息中,请稍后...");
			// Sends the pending string fields, not userModel; the progress dialog is closed by
			// handleMessage when the reply arrives.
			UserStrutsProtocol.setUserInfo(this, handler, SAVEUSERINFO, intro,
					sex, height, weight, birthday, address, job, hobby, emotion);
			break;
		// 头像
		case R.id.usersetting_lay_HeadPic:
			Intent headpicIntent = new Intent(UserSettingAct.this,
					PhotoPicDialog.class);
			// Tells the picker which files to write; the same folder and name are used below so
			// the upload reads what the picker saved.
			headpicIntent.putExtra("class", UserSettingAct.class);
			headpicIntent.putExtra("FilePath", "headPic");
			headpicIntent.putExtra("FileName", "headpic.jpg");
			// 创建图片文件路径
			try {
				fileUtil = new FileUtil();
				// Makes the files the upload later sends; if creation throws, the error is only
				// printed and the picker still opens.
				face_pic = fileUtil.creatNewFile("headPic", "headpic.jpg");
				original_pic = fileUtil.creatNewFile("headPic", "oldheadpic.jpg");
			} catch (ServiceRulesException e) {
				e.printStackTrace();
			}
			startActivityForResult(headpicIntent, INTENT_HEAD);
			break;
		// 出生年月
		case R.id.usersetting_lay_Brithday:
			String brithday = usersetting_tv_Brithday.getText().toString();
			// An empty birthday falls back to "1996-01-01" so the split below always has three
			// dash-separated parts to give year, month and day.
			if (brithday.equals("")) {
				brithday = "1996-01-01";
			}
			String year = RegularExpressionUtil.getAfterDate(brithday, "-", 0);
			String month = RegularExpressionUtil.getAfterDate(brithday, "-", 1);
			String day = RegularExpressionUtil.getAfterDate(brithday, "-", 2);
			new ChoiceAgeDialog(UserSettingAct.this, year, month, day, this)
					.show();
			break;
		// 身高体重
		case R.id.usersetting_lay_HeightWeight:
			// Defaults are written into the fields themselves, so a later save sends
			// "160cm"/"50kg" even if the dialog reports nothing back.
			if (height.equals("")) {
				height = "160cm";
			}
			if (weight.equals("")) {
				weight = "50kg";
			}
			new ChoiceHeightWeightDialog(UserSettingAct.this, height, weight,
					this).show();
			break;
		// 感情状态
		case R.id.usersetting_lay_Emotion:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Index 1 is pre-checked, so the dialog opens on the second item whatever the current
			// status is.
			final String emotionItems[] = { "单身", "非单身" };
			builder.setTitle("感情状态")
					.setSingleChoiceItems(emotionItems, 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									usersetting_tv_Emotion
											.setText(emotionItems[which]);
									emotion = emotionItems[which];
									userModel.setEmotion(emotion);
									// Dismissing by hand is needed because a single-choice list
									// does not close on tap.
									alertDialog.dismiss();
								}
							}).setNegativeButton("取消", null);
			alertDialog = builder.create();
			alertDialog.show();
			break;
		// 性别
		case R.id.usersetting_lay_T:
			// changeSexTextStyle also updates the pending sex field, so the view, the field and
			// the model stay in step.
			changeSexTextStyle(R.id.usersetting_lay_T);
			userModel.setSex("T");
			break;
		case R.id.usersetting_lay_P:
			changeSexTextStyle(R.id.usersetting_lay_P);
			userModel.setSex("P");
			break;
		case R.id.usersetting_lay_H:
			changeSexTextStyle(R.id.usersetting_lay_H);
			userModel.setSex("H");
			break;
		// 签名
		case R.id.usersetting_lay_Intro:
			Intent introIntent = new Intent(UserSettingAct.this,
					SettingInfoAct.class);
			// The "type" extra equals the request code, so the reply is routed back to the
			// matching case in onActivityResult.
			introIntent.putExtra("type", 1);
			introIntent.putExtra("info", usersetting_tv_Intro.getText()
					.toString().trim());
			startActivityForResult(introIntent, 1);
			break;
		// 职业
		case R.id.usersetting_lay_Job:
			Intent jobIntent = new Intent(UserSettingAct.this,
					SettingInfoAct.class);
			jobIntent.putExtra("type", 2);
			jobIntent.putExtra("info", usersetting_tv_Job.getText().toString()
					.trim());
			startActivityForResult(jobIntent, 2);
			break;
		// 爱好
		case R.id.usersetting_lay_Hob:
			Intent hobIntent = new Intent(UserSettingAct.this,
					SettingInfoAct.class);
			hobIntent.putExtra("type", 3);
			hobIntent.putExtra("info", usersetting_tv_Hob.getText().toString()
					.trim());
			startActivityForResult(hobIntent, 3);
			break;
		// 地址
		case R.id.usersetting_lay_Address:
			Intent addressIntent = new Intent(UserSettingAct.this,
					SettingInfoAct.class);
			addressIntent.putExtra("type", 4);
			addressIntent.putExtra("info", usersetting_tv_Address.getText()
					.toString().trim());
			startActivityForResult(addressIntent, 4);
			break;
		}
	}

	// 数据返回的重写方法
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers are ignored, leaving the pending values and views as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_HEAD:
				// The upload starts as soon as the picker reports success and sends the files
				// created in onClick; the returned bitmap is only kept for display.
				showDialog(UserSettingAct.this, "上传头像中,请稍后...");
				PublicStrutsProtocol.upload_face(UserSettingAct.this, handler,
						UPDATA_HEADPIC, face_pic, original_pic);
				if (data != null) {
					Bundle extras = data.getExtras();
					photo = (Bitmap) extras.getParcelable("photo");
				}
				break;
			// 签名
			case 1:
				if (data != null) {
					// Each editor returns its text under "UpdataInfo", which updates the view, the
					// pending field and the model in one step.
					intro = data.getStringExtra("UpdataInfo");
					usersetting_tv_Intro.setText(intro);
					userModel.setIntro(intro);
				}
				break;
			// 职业
			case 2:
				if (data != null) {
					job = data.getStringExtra("UpdataInfo");
					usersetting_tv_Job.setText(job);
					userModel.setJob(job);
				}
				break;
			// 爱好
			case 3:
				if (data != null) {
					hobby = data.getStringExtra("UpdataInfo");
					usersetting_tv_Hob.setText(hobby);
					userModel.setHobby(hobby);
				}
				break;
			// 地址
			case 4:
				if (data != null) {
					address = data.getStringExtra("UpdataInfo");
					usersetting_tv_Address.setText(address);
					userModel.setAddress(address);
				}
				break;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Closes the progress dialog for every reply, including the gold reply, which opened none.
		endDialog();
		switch (msg.what) {
		case UPDATA_HEADPIC: // 上传头像
			// checkJsonCode decides success from the reply string; on failure nothing in the model
			// or views changes.
			if (JsonUtil.checkJsonCode(msg.obj.toString(), UserSettingAct.this)) {
				showLongToast("上传成功!");
				usersetting_iv_HeadPic.setImageBitmap(photo);
				String src = JsonUtil.getDataJson(msg.obj.toString(), "src");
				String height = JsonUtil.getDataJson(msg.obj.toString(),
						"height");
				String width = JsonUtil
						.getDataJson(msg.obj.toString(), "width");
				// Stores the new picture's src and size on the model's small avatar so the
				// returned model shows the new head picture.
				userModel.getAvatar_small().setSrc(src);
				userModel.getAvatar_small().setHeight(height);
				userModel.getAvatar_small().setWidth(width);
			}
			break;
		// 保存用户资料
		case SAVEUSERINFO:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), UserSettingAct.this)) {
				showLongToast("保存成功!");
				// Setting the flag before finishAct makes it return the model and store it through
				// MyApplication.SaveData.
				isSave = true;
				finishAct();
			}
			break;
		// 获取金币
		case GETGOLD:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), UserSettingAct.this)) {
				// The "data" part of the reply is parsed into a NumModel, whose gold value is
				// shown.
				NumModel numModel = new Gson().fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"),
						NumModel.class);
				usersetting_tv_Gold.setText(numModel.getGold());
			}
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	@Override
	public void getAgeText(String year, String month, String day) {
		// Builds the birthday in the same dash format the click handler splits, e.g. "1996", "01",
		// "01" gives "1996-01-01".
		birthday = year + "-" + month + "-" + day;
		usersetting_tv_Brithday.setText(birthday);
		userModel.setBirthday(birthday);
	}

	@Override
	public void getHeightWeightText(String height, String weight) {
		// Both values are stored as the dialog gives them, units included, and shown joined by a
		// slash, e.g. "160cm/50kg".
		this.height = height;
		this.weight = weight;
		usersetting_tv_HeightWeight.setText(height + "/" + weight);
		userModel.setHeight(height);
		userModel.setWeight(weight);
	}

	/**
	 * Exactly one of the three rows gets the selected background and white text, and the other two
	 * are reset; the id also sets the pending sex code.
	 */
	private void changeSexTextStyle(int id) {
		switch (id) {
		case R.id.usersetting_lay_T:
			usersetting_tv_T.setBackgroundResource(R.drawable.grey_box2);
			usersetting_tv_T.setTextColor(getResources().getColor(R.color.white));
			usersetting_tv_P.setBackgroundResource(R.drawable.write_box2);
			usersetting_tv_P.setTextColor(getResources().getColor(R.color.hs_aaaaaa));
			usersetting_tv_H.setBackgroundResource(R.drawable.write_box2);
			usersetting_tv_H.setTextColor(getResources().getColor(R.color.hs_aaaaaa));
			sex = "T";
			break;
		case R.id.usersetting_lay_P:
			usersetting_tv_P.setBackgroundResource(R.drawable.grey_box2);
			usersetting_tv_P.setTextColor(getResources().getColor(R.color.white));
			usersetting_tv_T.setBackgroundResource(R.drawable.write_box2);
			usersetting_tv_T.setTextColor(getResources().getColor(R.color.hs_aaaaaa));
			usersetting_tv_H.setBackgroundResource(R.drawable.write_box2);
			usersetting_tv_H.setTextColor(getResources().getColor(R.color.hs_aaaaaa));
			sex = "P";
			break;
		case R.id.usersetting_lay_H:
			usersetting_tv_H.setBackgroundResource(R.drawable.grey_box2);
			usersetting_tv_H.setTextColor(getResources().getColor(R.color.white));
			usersetting_tv_T.setBackgroundResource(R.drawable.write_box2);
			usersetting_tv_T.setTextColor(getResources().getColor(R.color.hs_aaaaaa));
			usersetting_tv_P.setBackgroundResource(R.drawable.write_box2);
			usersetting_tv_P.setTextColor(getResources().getColor(R.color.hs_aaaaaa));
			sex = "H";
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so held-key repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the edited model as RESULT_OK and stores it only after a successful save; otherwise
	 * the screen just closes and the caller gets no result data.
	 */
	private void finishAct(){
		if (isSave) {
			Intent i = new Intent();
			i.putExtra("UserModel", userModel);
			setResult(RESULT_OK, i);
			MyApplication.SaveData(userModel);
		}
		finish();
	}
}
