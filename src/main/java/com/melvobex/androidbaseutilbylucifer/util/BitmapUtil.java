/*
 * Static bitmap helpers for downloading, scaling, centre-cropping, reading EXIF rotation and
 * shrinking images. compress and comp share sampleSize, which picks the power-of-two downsampling
 * that brings the longer side to MAX_SIDE or below. comp also lowers JPEG quality in steps of 10
 * until the encoded data fits MAX_BYTES. I/O failures are printed and turned into null or 0
 * instead of being thrown.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片工具
 */
public class BitmapUtil {
	/** 压缩后的最大边长、最大字节数 */
	private static final int MAX_SIDE = 800;
	/**
	 * 102400 bytes, measured on the encoded JPEG, not on the decoded Bitmap in memory.
	 */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * 下载网络图片，失败时为null
	 */
	public static Bitmap getBitmap(String url) {
		// A blocking network read; the stream is closed by try-with-resources, and data that
		// cannot be decoded gives null.
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 缩放到width×height
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, double width, double height) {
		Matrix matrix = new Matrix();
		// The x and y factors are independent, so the aspect ratio can change: 400 by 200 scaled
		// to 100 by 100 uses 0.25 and 0.5.
		matrix.postScale((float) (width / bitmap.getWidth()), (float) (height / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 等比缩放到刚好盖住width×height，再从中间截取width×height
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int width, int height) {
		// The larger factor makes both sides cover the target: 400 by 200 into 100 by 100 gives
		// max(0.25, 0.5), so it is scaled to 200 by 100 and then cut at x offset 50.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// The max guards against rounding leaving a side one pixel short of the target, which
		// would push the crop outside the scaled bitmap.
		int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
		return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
	}

	/**
	 * 照片的旋转角度（0、90、180、270）
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations fall to the default and report 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 按采样率读入uri的图片，长边不超过MAX_SIDE，失败时为null
	 */
	public static Bitmap compress(Uri uri, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode reads the size without allocating pixels. The stream cannot be
			// rewound, so the uri is opened a second time for the real decode.
			options.inJustDecodeBounds = true;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			// A 3000 by 2000 image tries 1, 2 and 4, giving sides of 3000, 1500 and 750, so the
			// sample is 4.
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 先按采样率缩小，再降低JPEG质量直到不超过MAX_BYTES
	 */
	public static Bitmap comp(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The bitmap is encoded losslessly at quality 100, then decoded again with the sample
		// size, because inSampleSize only applies when decoding.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bitmap.getWidth(), bitmap.getHeight());
		Bitmap small = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
		int quality = 100;
		// Always encodes at least once. Quality goes 100, 90 and so on down to 10, and stops there
		// even if the data is still too large.
		do {
			out.reset();
			small.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() > MAX_BYTES && quality > 0);
		// The returned bitmap is decoded from the final JPEG, so it carries that compression loss.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	private static int sampleSize(int width, int height) {
		int sample = 1;
		// Integer division decides the stop: 1601 by 1601 stops at sample 2 because 1601/2 is 800.
		// A zero size returns 1.
		while (Math.max(width, height) / sample > MAX_SIDE) {
			sample *= 2;
		}
		return sample;
	}
}
