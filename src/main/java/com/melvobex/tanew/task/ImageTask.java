/*
 * Decodes an image from an ImageModel's src on a background thread and keeps the model's width and
 * height strings. Back on the UI thread, it resizes the bitmap to the screen and passes the result
 * to the callback. AsyncTask runs doInBackground before onPostExecute, which is why the width and
 * height fields can carry values between the two threads' steps.
 */
package com.melvobex.tanew.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvobex.androidbaseutilbylucifer.util.BitmapUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.ImageModel;

/**
 * [Description]
 * 
 * 将图片按屏幕宽度等比缩放后，居中裁剪为 (屏宽-40) x (屏宽-40)*7/6 的图片
 * 
 */
public class ImageTask extends AsyncTask<ImageModel, Integer, Bitmap> {
	private ImageView view;

	private LinearLayout lay;

	private Context context;

	/**
	 * Both are kept as strings and must parse as numbers in onPostExecute, or parseDouble throws
	 * on the UI thread.
	 */
	private String width, height;

	public interface OnImageTaskCallBack
	{

		public void getBitmap(Bitmap bitmap);
	}

	private OnImageTaskCallBack onImageTaskCallBack = null;

	public ImageTask(ImageView view, LinearLayout nearBig_lay_Image, Context context, OnImageTaskCallBack onImageTaskCallBack) {
		this.view = view;
		this.lay = nearBig_lay_Image;
		this.context = context;
		this.onImageTaskCallBack = onImageTaskCallBack;
	}

	@Override
	protected Bitmap doInBackground(ImageModel... params) {
		// Only the first ImageModel passed to execute is used.
		Bitmap bitmap = BitmapUtil.getBitmap(params[0].getSrc());
		width = params[0].getWidth();
		height = params[0].getHeight();
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		Log.i("TAG", MyApplication.getPhoneWidth() + "PS");
		Log.i("TAG", MyApplication.getPhoneWidth() * Double.parseDouble(height) / Double.parseDouble(width) + "h");

		// Height keeps the model's aspect ratio. For example, screen width 1080 and a 600x800
		// model give a 1080x1440 bitmap.
		Bitmap bitmap = BitmapUtil.zoomBitmap(result, MyApplication.getPhoneWidth(), MyApplication.getPhoneWidth()
				* Double.parseDouble(height) / Double.parseDouble(width));
		// With width 1080 the crop is 1040 wide and (1040*7)/6 = 1213 high, since integer division
		// drops the fraction.
		bitmap = BitmapUtil
				.centerSquareScaleBitmap(bitmap, (int) MyApplication.getPhoneWidth() - 40, (((int) MyApplication
						.getPhoneWidth() - 40) * 7) / 6);
		// The callback is called without a null check, so the constructor must receive one.
		onImageTaskCallBack.getBitmap(bitmap);
	}

}
