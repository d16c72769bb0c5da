/*
 * Shows a full-size copy of a thumbnail GestureImageView over the screen and takes it away again.
 * zoomInPhoto loads the image by URL, fades the background in, shows the overlay frame and
 * animates the large view out from the thumbnail's info. zoomOutPhoto animates back to that info
 * and hides the frame once the animation's Runnable runs. Both fades are built once in init and
 * reused on every call.
 */
package cn.zy.views.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zy.utils.ZYLog;

import com.nostra13.universalimageloader.core.ImageLoader;

@Deprecated
public class ZoomPhotoView extends LinearLayout {

	private GestureImageView photo_full_view;
	private ImageView img_full_bg;

	private FrameLayout frameLayout;
	
	private View view;
	/**
	 * Despite the names, both are alpha fades, not scale animations: zoom-in goes from transparent
	 * to opaque and zoom-out the reverse.
	 */
	private Animation zoomInAnimation,zoomOutAnimation;
	
	/**
	 * In milliseconds, so each fade lasts 1.5 seconds.
	 */
	private static final long ZOOM_IN_DURATION = 1500;
	private static final long ZOOM_OUT_DURATION = 1500;

	public ZoomPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		zoomInAnimation = new AlphaAnimation(0, 1);
		zoomOutAnimation = new AlphaAnimation(1, 0);
		
		zoomInAnimation.setDuration(ZOOM_IN_DURATION);
		zoomOutAnimation.setDuration(ZOOM_OUT_DURATION);
		
	}
	
	/**
	 * @return boolean 
	 */
	public boolean isZoom() {
		return false;
	}
	
	/**
	 * 放大图片
	 * @param imgview
	 * @param url 
	 * @param listener
	 */
	public void zoomInPhoto(GestureImageView imgview,String url ,Animation.AnimationListener listener) {
		ImageLoader.getInstance().displayImage(url, photo_full_view);
		img_full_bg.setAnimation(zoomInAnimation);
		frameLayout.setVisibility(VISIBLE);
		photo_full_view.animaFrom(imgview.getInfo());
		ZYLog.i("ZoomPhotoViewTAG", "info===" + imgview.getInfo());
		// The same animation object is reused, so a null listener leaves any listener from an
		// earlier call in place.
		if(listener != null) {
			zoomInAnimation.setAnimationListener(listener);
		}
	}
	
	/**
	 * 
	 * 缩小图片API
	 * @param imgview
	 * @param url 
	 */
	public void zoomOutPhoto(GestureImageView imgview, String url) {
		ImageLoader.getInstance().displayImage(url, photo_full_view);
		img_full_bg.setAnimation(zoomOutAnimation);
		ZYLog.i("ZoomPhotoViewTAG", "info===" + (imgview));
		photo_full_view.animaTo(imgview.getInfo(), new Runnable() {
			
			@Override
			public void run() {
				// Runs only when animaTo calls back, so the frame stays visible while the image
				// moves back to the thumbnail.
				frameLayout.setVisibility(GONE);
			}
		});
	}

}
