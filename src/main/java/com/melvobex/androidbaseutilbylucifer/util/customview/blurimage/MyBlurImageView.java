/*
 * Loads an image by URL through ImageLoader and, once loading completes, shows a blurred copy. The
 * image is first scaled down by scale, then blurred with one horizontal and one vertical box pass
 * that trade two pixel buffers. CENTER_CROP stretches the small result back over the view.
 */
package com.melvobex.androidbaseutilbylucifer.util.customview.blurimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 显示网络图片的毛玻璃（模糊）效果
 */
public class MyBlurImageView extends ImageView {

	public MyBlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * @param url 图片地址
	 * @param scale 先缩小的倍数（越大越快越模糊）
	 * @param radius 模糊半径（缩小后的像素）
	 */
	public void init(String url, final int scale, final int radius) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					setImageBitmap(blur(loadedImage, scale, radius));
				}
			}
		});
	}

	/**
	 * 缩小后横向、纵向各做一次盒式模糊
	 */
	private static Bitmap blur(Bitmap source, int scale, int radius) {
		// Integer division keeps at least 1 pixel per side; scale must be non-zero.
		int w = Math.max(1, source.getWidth() / scale);
		int h = Math.max(1, source.getHeight() / scale);
		// copy gives a mutable ARGB_8888 bitmap so that setPixels may write into it.
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		boxBlur(pixels, temp, w, h, radius, 1, w);
		// The swapped arguments run down the columns: length h, w lines, a step of w between rows,
		// and column x starting at index x. Afterwards pixels holds the final result.
		boxBlur(temp, pixels, h, w, radius, w, 1);
		small.setPixels(pixels, 0, w, 0, 0, w, h);
		return small;
	}

	/**
	 * 沿一个方向的盒式模糊：lines条线，每条length个像素，step为线内相邻像素的下标差，lineStep为相邻线的下标差
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is clipped at the edges, so with radius 2, pixel 0 averages indices
				// 0..2 (count 3), while inner pixels average 5.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = in[base + k * step];
					// The unsigned shift keeps alpha in 0..255 even when the top bit is set.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					count++;
				}
				out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
			}
		}
	}
}
