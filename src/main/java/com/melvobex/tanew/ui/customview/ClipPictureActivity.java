/*
 * Shows a square crop of a picture and returns it as a file. onCreate reads the image from the
 * launching Intent's data Uri, takes the centered square of its shorter side, rotates it by the
 * "orientation" extra in degrees, and shows it. The confirm button writes the crop as a JPEG into
 * the app cache and returns its file Uri with RESULT_OK; cancel, a failed load or a failed write
 * closes with no result set, which the caller receives as RESULT_CANCELED.
 */
package com.melvobex.tanew.ui.customview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.telvetro.tata.R;

/**
 * 裁剪图片：按orientation转正后取中间的正方形，确定后存成文件，以文件Uri返回
 */
public class ClipPictureActivity extends Activity implements View.OnClickListener {

	private Bitmap clipBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tanew_activity_clippicture);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			Matrix matrix = new Matrix();
			matrix.postRotate(getIntent().getIntExtra("orientation", 0));
			// Example: a 4000x3000 picture gives size 3000, cropped from x 500, y 0.
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// Crop comes first and rotation is applied to the square, so the result stays square
			// for any angle.
			clipBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_iv_Picture)).setImageBitmap(clipBitmap);
		findViewById(R.id.clip_tv_Sure).setOnClickListener(this);
		findViewById(R.id.clip_tv_Cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clip_tv_Sure) {
			// Same file name each time, so a new crop replaces the previous one.
			File file = new File(getCacheDir(), "clip.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 90.
				clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached for both buttons and after a failed write, so the screen always closes on a tap.
		finish();
	}
}
