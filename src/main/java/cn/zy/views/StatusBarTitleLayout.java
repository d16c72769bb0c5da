/*
 * Title bar container that reserves space for the status bar. On KitKat and later it adds the
 * status bar height to its measured height.
 */
package cn.zy.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zy.utils.ZYDensity;

/**
 * cn:状态栏标题布局.
 */
public class StatusBarTitleLayout extends RelativeLayout {

	// 状态栏的高度
	public static int statusBarHeight = 0;
	
	public StatusBarTitleLayout(Context context) {
		this(context, null);
	}
	
	public StatusBarTitleLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public StatusBarTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        // The value is static, so the first instance computes it and every later instance reuses
        // it.
        if (statusBarHeight == 0) {
            statusBarHeight = ZYDensity.getStatusBarHeight(context);
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// For example, a 144 px height spec with a 72 px status bar is measured as exactly 216 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(
					MeasureSpec.getSize(heightMeasureSpec) + statusBarHeight, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
