/*
 * Lets the user take a photo or choose one from the gallery, crops it to a 300 by 300 square and
 * returns it to the caller. The launching intent supplies FilePath, FileName, an optional
 * TitleName and a class extra. Camera results (request 2) and gallery results (request 1) both go
 * to startPhotoZoom, which starts the crop (request 3). The crop result is compressed, saved under
 * the given name and returned through setResult before the activity finishes.
 */
package com.melvobex.tanew.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;
import com.melvobex.androidbaseutilbylucifer.util.BitmapUtil;
import com.melvobex.androidbaseutilbylucifer.util.FileUtil;
import com.melvobex.tanew.application.MyApplication;

import java.io.File;

/**
 * Function:拍照或者相册选择<br>
 * ClassName: PhotoPicDialog<br>
 */
public class PhotoPicDialog extends Activity implements View.OnClickListener {

	/**
	 * dialog根布局
	 */
	private LinearLayout photo_Lay;

	/**
	 * 标题
	 */
	private TextView photo_tv_title;

	/**
	 * 拍照按钮
	 */
	private TextView photo_tv_Photograph;

	/**
	 * 相册按钮
	 */
	private TextView photo_tv_Albums;

	private FileUtil fileUtil;

	private String pathName;

	private String fileName;

	private Class<?> cls;

	private File picFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogact_photopic);
		initView();
		initData();
	}

	/**
	 * @Function 初始化视图
	 */
	private void initView() {

		photo_Lay = (LinearLayout) findViewById(R.id.photo_Lay);
		photo_tv_title = (TextView) findViewById(R.id.photo_tv_title);
		photo_tv_Photograph = (TextView) findViewById(R.id.photo_tv_Photograph);
		photo_tv_Albums = (TextView) findViewById(R.id.photo_tv_Albums);

		// The root layout is three quarters of the screen width, e.g. a width of 1080 gives 1080 -
		// 270 = 810 pixels; its height follows the content.
		photo_Lay.setLayoutParams(new FrameLayout.LayoutParams((int) (MyApplication
				.getPhoneWidth() - MyApplication.getPhoneWidth() / 4.0),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		photo_tv_Photograph.setOnClickListener(this);
		photo_tv_Albums.setOnClickListener(this);

	}

	/**
	 * @Function 初始化数据
	 */
	private void initData() {
		// If FileUtil cannot be built, the activity finishes at once and returns, so none of the
		// fields below are set.
		try {
			fileUtil = new FileUtil();
		} catch (ServiceRulesException e) {
			e.printStackTrace();
			finish();
			return;
		}
		pathName = this.getIntent().getStringExtra("FilePath");
		fileName = this.getIntent().getStringExtra("FileName");
		picFile = new File(fileUtil.creatNewFile(pathName, fileName)
				.toString());
		if (this.getIntent().getStringExtra("TitleName") != null) {
			photo_tv_title.setText(this.getIntent().getStringExtra("TitleName"));
		}
		cls = (Class<?>) this.getIntent().getSerializableExtra("class");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.photo_tv_Photograph:
			Intent photographIent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to picFile instead of returning it in the result
			// intent, which is why request 2 later reads that file.
			photographIent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(picFile));
			startActivityForResult(photographIent, 2);
			break;

		case R.id.photo_tv_Albums:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and the dialog stays open, so the user can
		// choose again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				startPhotoZoom(data.getData());
				break;
			case 2:
				Log.i("TAG", "FILE" + picFile.toString());
				startPhotoZoom(Uri.fromFile(picFile));
				break;
			case 3:
				if (data != null) {
					setPicToView(data);
				}
				break;
			default:
				break;
			}
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Before cropping, a compressed copy of the uncropped picture is written to the same
		// folder, named "old" plus fileName.
		saveOldPic(uri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void saveOldPic(Uri uri) {
		getContentResolver();
		Bitmap bitmap = BitmapUtil.compress(uri, this);
		fileUtil.saveBitmapToFile(bitmap, pathName, "old" + fileName);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The cropped bitmap comes from the "data" extra because the crop was started with
			// return-data true; if there are no extras, nothing is returned and the activity stays
			// open.
			Bitmap photo = extras.getParcelable("data");
			Intent intent = new Intent(this, cls);
			photo = BitmapUtil.comp(photo);
			// The final picture is saved under the caller's pathName and fileName, and the same
			// bitmap is also sent back in the "photo" extra.
			fileUtil.saveBitmapToFile(photo, pathName, fileName);
			intent.putExtra("photo", photo);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
