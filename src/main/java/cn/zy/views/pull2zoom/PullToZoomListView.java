/*
 * A FrameLayout around an inner ListView whose header is a container holding an optional zoom
 * background and an optional content layout, inflated from the zoomView and headerView attributes.
 * dispatchTouchEvent sees every touch before the list does. While the list is at its top, a
 * downward drag grows the header at half the finger distance and scales the zoom view to match,
 * and on release a 200 ms animation shrinks the header back to normal. setHeaderViewSize must be
 * called with the normal height first; until headerHeight is positive nothing stretches.
 */
package cn.zy.views.pull2zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.zy.R;

/**
 * 头部可下拉放大的ListView: 属性zoomView为放大的背景布局, headerView为其上的内容布局
 */
public class PullToZoomListView extends FrameLayout {
	/**
	 * Divides finger movement, so a 100 px pull grows the header by 50 px.
	 */
	private static final float FRICTION = 2f;

	private ListView listView;
	private FrameLayout headerContainer;
	private View zoomView;
	private int headerHeight;
	/**
	 * Y of the previous touch event; each move measures its delta from here.
	 */
	private float lastY = -1;

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		headerContainer = new FrameLayout(context);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomListView);
		int zoom_layout = a.getResourceId(R.styleable.PullToZoomListView_zoomView, 0);
		int header_layout = a.getResourceId(R.styleable.PullToZoomListView_headerView, 0);
		a.recycle();
		LayoutInflater inflater = LayoutInflater.from(context);
		if (zoom_layout != 0) {
			zoomView = inflater.inflate(zoom_layout, headerContainer, false);
			headerContainer.addView(zoomView);
		}
		if (header_layout != 0)
			headerContainer.addView(inflater.inflate(header_layout, headerContainer, false));
		listView.addHeaderView(headerContainer);
	}

	/**
	 * 内部的ListView
	 */
	public ListView getPullRootView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * 头部正常大小
	 */
	public void setHeaderViewSize(int width, int height) {
		headerHeight = height;
		// AbsListView.LayoutParams is needed because the container lives inside the ListView, and
		// setHeaderHeight casts to this type.
		headerContainer.setLayoutParams(new AbsListView.LayoutParams(width, height));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// dy is positive when the finger moves down.
				float dy = (ev.getY() - lastY) / FRICTION;
				lastY = ev.getY();
				int height = headerContainer.getHeight();
				// Only while the header is fully shown at the top does a pull stretch it.
				if (headerHeight > 0 && listView.getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0
						&& (dy > 0 || height > headerHeight)) {
					// Never below normal height: with a normal height of 300, a current height of
					// 340 and dy of -60, the result is 280, which is raised to 300.
					setHeaderHeight(Math.max(headerHeight, (int) (height + dy)));
					// Consuming the move keeps the list from scrolling while the header stretches.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (headerHeight > 0 && headerContainer.getHeight() > headerHeight) {
					// Animates from the stretched height back to the normal one, resizing and
					// rescaling on every frame.
					ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setHeaderHeight((Integer) animation.getAnimatedValue());
						}
					});
					animator.setDuration(200).start();
				}
				break;
		}
		// Down and up events, and moves that do not stretch, still reach the list.
		return super.dispatchTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
		if (zoomView != null) {
			// With a normal height of 300 and a current height of 450, the scale is 1.5. Pivot Y 0
			// keeps the zoom view's top edge fixed, so it grows downward and sideways.
			float scale = (float) height / headerHeight;
			zoomView.setPivotY(0);
			zoomView.setScaleX(scale);
			zoomView.setScaleY(scale);
		}
	}
}
