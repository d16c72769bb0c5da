/*
 * Shows a blurred copy of an image that Universal Image Loader fetches from a URL or that is
 * passed in directly. blur shrinks the bitmap by SCALE, then runs two rounds of a horizontal and a
 * vertical box blur of RADIUS over the pixel array and returns the small result. CENTER_CROP then
 * stretches that small bitmap back over the view, which smooths it further. init and setUrl do the
 * same thing.
 */
package cn.zy.views.fastblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 显示模糊后的图片(缩小后做两次盒式模糊)
 */
public class FastBlurImageView extends ImageView {
	/**
	 * Each side is divided by 8, so an 800 by 600 image is blurred at 100 by 75.
	 */
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	public FastBlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * 加载网络或本地(file://)图片, 模糊后显示
	 */
	public void init(String url) {
		setUrl(url);
	}

	public void setUrl(String url) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				setBitmap(loadedImage);
			}
		});
	}

	public void setBitmap(Bitmap bitmap) {
		if (bitmap != null)
			setImageBitmap(blur(bitmap));
	}

	private static Bitmap blur(Bitmap source) {
		// The floor of 1 keeps an image under 8 pixels on a side from asking for a zero-sized
		// bitmap.
		int w = Math.max(1, source.getWidth() / SCALE);
		int h = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The two arrays alternate roles: rows go from pixels into tmp, then columns go from tmp
		// back into pixels, so each round ends with its result in pixels.
		for (int pass = 0; pass < 2; pass++) {
			// Horizontal pass: h lines of w pixels, neighbours 1 apart, lines w apart.
			boxBlur(pixels, tmp, w, h, 1, w);
			boxBlur(tmp, pixels, h, w, w, 1);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * 沿一个方向的盒式模糊: lines条线, 每条length个像素, 像素间距step, 线间距line_step
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int line_step) {
		for (int line = 0; line < lines; line++) {
			int start = line * line_step;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the line ends and n counts the pixels actually summed:
				// with RADIUS 4, i = 0 averages 5 pixels and an interior pixel averages 9.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++, n++) {
					int p = in[start + k * step];
					// The unsigned shift keeps alpha in 0..255; the other channels are masked
					// after a signed shift.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				// Integer division truncates each channel's average before the channels are packed
				// back into ARGB.
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
