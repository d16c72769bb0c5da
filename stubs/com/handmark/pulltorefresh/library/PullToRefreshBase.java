// Stand-in for handmark PullToRefresh's PullToRefreshBase: a vertical layout holding the refreshable view between
// a header and a footer label. Pulling down at the top (or up at the end) past a threshold and releasing calls the
// OnRefreshListener2 and shows the label until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This is simpler than handmark's base in three ways. Labels are plain text that open and shut at
 * once with no scroll animation. The release threshold is a fixed 56 dp, not the header's size.
 * XML attributes such as ptrMode are not read, so only setMode changes the mode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Handmark's Mode also has DISABLED and MANUAL_REFRESH_ONLY, which this enum lacks.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this != PULL_FROM_END;
		}

		boolean showFooter() {
			return this != PULL_FROM_START;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;
	private float mInitialY;
	/** The label being pulled (header or footer), null while not dragging. */
	private TextView mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (56 * context.getResources().getDisplayMetrics().density);
		mHeader = label(context);
		mFooter = label(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView label(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		showLabel(mHeader, 0, null);
		showLabel(mFooter, 0, null);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = ev.getY();
				mPulling = null;
				return false;
			case MotionEvent.ACTION_MOVE:
				return startPull(ev.getY() - mInitialY);
			default:
				return mPulling != null;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = ev.getY();
				mPulling = null;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mPulling != null || startPull(ev.getY() - mInitialY)) {
					int distance = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
					// The texts are fixed English strings here, whereas handmark takes its labels
					// from string resources and shows them with an arrow or spinner.
					showLabel(mPulling, distance, distance >= mThreshold ? "Release to refresh" : "Pull to refresh");
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling == null) {
					return false;
				}
				TextView pulled = mPulling;
				mPulling = null;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.abs(ev.getY() - mInitialY) / FRICTION >= mThreshold) {
					mRefreshing = true;
					showLabel(pulled, mThreshold, "Loading...");
					if (mOnRefreshListener != null) {
						if (pulled == mHeader) {
							mOnRefreshListener.onPullDownToRefresh(this);
						} else {
							mOnRefreshListener.onPullUpToRefresh(this);
						}
					}
				} else {
					showLabel(pulled, 0, null);
				}
				return true;
			default:
				return false;
		}
	}

	/** Starts a pull when the move passes the touch slop towards an end the mode allows and the view has reached. */
	private boolean startPull(float dy) {
		if (mPulling != null) {
			return true;
		}
		if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
			mPulling = mHeader;
		} else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
			mPulling = mFooter;
		}
		return mPulling != null;
	}

	private static void showLabel(TextView label, int height, CharSequence text) {
		label.setText(text);
		label.setVisibility(height > 0 ? VISIBLE : GONE);
		label.getLayoutParams().height = height;
		label.requestLayout();
	}
}
