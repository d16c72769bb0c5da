package cn.zy.utils;

import android.view.View;

/**
 * 列表子控件点击回调
 */
public interface OnChildViewClickListener {
	/**
	 * @param childView 被点击的子控件
	 * @param position  所在位置
	 * @param tag       附加标记
	 */
	void onChildViewClick(View childView, int position, String tag);
}
