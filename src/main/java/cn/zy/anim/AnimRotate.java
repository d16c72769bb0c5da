/*
 * Rotates a view continuously. A Timer fires every step ms on its own thread and posts an empty
 * message to a Handler, and the Handler adds anglePreMS * step degrees to the angle kept in the
 * view's tag and applies it. Before startRotate() the tag must hold a value whose toString()
 * parses as a float, or handleMessage throws. endRotate() stops the ticks.
 */
package cn.zy.anim;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 动画旋转效果
 */
public class AnimRotate {
	public static final int DEFAULT_DURATION = 10000; // 默认时长(单位: 毫秒)
	public static final int DEFAULT_STEP = 20; // 默认步长(单位: 毫秒)

	private View view;
	private Timer rotateTimer; // 转动计时器
	private int step; // 步长(单位: 毫秒)

	/**
	 * @param view
	 * @param duration  时长(单位: 毫秒)
	 * @param step      步长(单位: 毫秒)
	 */
	public AnimRotate(View view, int duration, int step) {
		this.view = view;
		this.step = step;
		// With the defaults, 360 / 10000 = 0.036 degrees per ms, so each 20 ms tick turns 0.72
		// degrees and a full turn takes 500 ticks.
		this.anglePreMS = 360f / duration;
	}

	/**
	 * @param view
	 */
	public AnimRotate(View view) {
		this(view, DEFAULT_DURATION, DEFAULT_STEP);
	}

	private float anglePreMS; // 每毫秒转动的角度

	/**
	 * Without an explicit Looper, the Handler binds to the Looper of the thread that constructs
	 * this object, and setRotation runs on that thread.
	 */
	private Handler rotateHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			float current_rotate = Float.parseFloat(view.getTag().toString()); // 当前的角度

			current_rotate += anglePreMS * step;
			// At 360 or more the angle resets to 0 instead of wrapping, so any overshoot past 360
			// is dropped.
			if (current_rotate >= 360)
				current_rotate = 0;

			view.setRotation(current_rotate);
			view.setTag(current_rotate);

			return false;
		}
	});

	public void startRotate() {
		// Only one Timer exists at a time, so repeated calls do not speed up the rotation.
		if (rotateTimer == null) {
			rotateTimer = new Timer();
			rotateTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					rotateHandler.sendEmptyMessage(0);
				}
			}, 0, step);
		}
	}

	public void endRotate() {
		if (rotateTimer != null) {
			rotateTimer.purge();
			rotateTimer.cancel();
			// Setting the field to null allows startRotate() to create a fresh Timer, since a
			// cancelled Timer cannot schedule again.
			rotateTimer = null;
		}
	}
}
