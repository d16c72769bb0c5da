/*
 * An ImageView with pinch zoom, dragging while zoomed, a double tap that toggles between 1x and
 * 2x, and single taps passed on as clicks. All of this works through the view's own scale and
 * translation properties rather than an image matrix. Gestures run only after enable(); until
 * then, and after disEnable(), touches get the normal ImageView handling. The shared scale field,
 * kept within 1..3 by setScale, decides whether drags move the view and whether the parent may
 * intercept touches. getInfo, animaFrom and animaTo animate the view from or to another view's
 * screen rectangle.
 */
package cn.zy.views.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可手势缩放的图片: 双指缩放, 拖动, 双击放大/还原; 单击交给点击监听
 */
public class GestureImageView extends ImageView {
	private static final float MAX_SCALE = 3f, DOUBLE_TAP_SCALE = 2f;
	private static final long ANIM_DURATION = 300;

	/**
	 * False by default, so a new view ignores gestures until enable() is called.
	 */
	private boolean isEnable;
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	/**
	 * 控件在屏幕上的位置
	 */
	public static class Info {
		final RectF rect;

		Info(RectF rect) {
			this.rect = rect;
		}

		@Override
		public String toString() {
			return rect.toString();
		}
	}

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Factors multiply onto the current zoom: at scale 2, a factor of 1.2 asks for
				// 2.4, and anything past 3 is clamped in setScale.
				setScale(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Confirmed taps arrive only once a double tap is ruled out, and performClick
				// hands them to the ordinary click listener.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 resets to 1; at 1 it jumps to 2.
				setScale(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At scale 1 drags are swallowed and the view stays put.
				if (scale > 1f) {
					// Each step is clamped so the zoomed view never slides far enough to expose
					// the area behind it.
					setTranslationX(clamp(getTranslationX() - distanceX * scale, getWidth()));
					setTranslationY(clamp(getTranslationY() - distanceY * scale, getHeight()));
				}
				return true;
			}
		});
	}

	/**
	 * 开启手势
	 */
	public void enable() {
		isEnable = true;
	}

	/**
	 * 关闭手势(只响应点击)
	 */
	public void disEnable() {
		isEnable = false;
		// Also clears the zoom, so a view switched back to click-only mode is shown unscaled.
		setScale(1f);
	}

	private void setScale(float new_scale) {
		// Clamped to 1..MAX_SCALE, so a pinch can never shrink the image below its normal size.
		scale = Math.max(1f, Math.min(MAX_SCALE, new_scale));
		// Centre pivots keep zoom symmetric; the animations set pivots to 0, so this also undoes
		// that.
		setPivotX(getWidth() / 2f);
		setPivotY(getHeight() / 2f);
		setScaleX(scale);
		setScaleY(scale);
		// Back at 1 the drag offsets are cleared, so the unzoomed image sits in place.
		if (scale == 1f) {
			setTranslationX(0);
			setTranslationY(0);
		}
	}

	private float clamp(float translation, int size) {
		// A 400 wide view at scale 2 overhangs by 200 on each side, so translation is held within
		// -200..200 and the scaled edges still cover the frame.
		float max = (scale - 1f) * size / 2;
		return Math.max(-max, Math.min(max, translation));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnable)
			return super.onTouchEvent(event);
		// Both detectors see every event: the scale detector handles pinches, the gesture detector
		// handles taps and drags.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed, the pager above must not take the drag.
		getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}

	public Info getInfo() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// The view's bounds in screen coordinates, which the animations compare against another
		// view's Info.
		return new Info(new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()));
	}

	/**
	 * 从info所在的位置放大到本控件的位置
	 */
	public void animaFrom(Info info) {
		Info own = getInfo();
		setPivotX(0);
		setPivotY(0);
		// Starts at the other view's size: a 100 wide thumbnail against this 400 wide view gives
		// scaleX 0.25. Pivot 0 makes the translation line up the two top-left corners.
		setScaleX(info.rect.width() / own.rect.width());
		setScaleY(info.rect.height() / own.rect.height());
		setTranslationX(info.rect.left - own.rect.left);
		setTranslationY(info.rect.top - own.rect.top);
		animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(ANIM_DURATION).start();
		// The field is set directly, not through setScale, so the pivots stay at 0 while the
		// animation runs to scale 1.
		scale = 1f;
	}

	/**
	 * 从本控件的位置缩小到info所在的位置, 结束后执行end
	 */
	public void animaTo(Info info, Runnable end) {
		Info own = getInfo();
		setPivotX(0);
		setPivotY(0);
		// The view ends up at the target's size and position, and end runs when the animation
		// finishes.
		animate().scaleX(info.rect.width() / own.rect.width()).scaleY(info.rect.height() / own.rect.height())
				.translationX(info.rect.left - own.rect.left).translationY(info.rect.top - own.rect.top)
				.setDuration(ANIM_DURATION).withEndAction(end).start();
	}
}
