/*
 * ViewPager whose swiping can be switched off: when disabled, both touch handling and interception
 * return false, so drags go to child views and pages change only through code.
 */
package com.melvobex.tanew.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	/**
	 * Both constructors reset this to false, so paging starts disabled; setScrollble and
	 * setPagingEnabled write the same flag.
	 */
	private boolean scrollble = true;

	public MyViewPager(Context context) {
		super(context);
		scrollble = false;
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollble = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollble ? super.onTouchEvent(ev) : false;
	}

	public boolean isScrollble() {
		return scrollble;
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollble ? super.onInterceptTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean enable) {
		scrollble = enable;
	}
}
