/*
 * PopupWindow base class whose constructor sets the size, focus, outside-touch dismissal, a
 * transparent background and the animation style, then takes its content from the subclass's
 * initView. A click on any view registered through setViewsClick dismisses the popup unless
 * onClick is overridden.
 */
package cn.zy.base.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow基类: 内容由initView()给出, 点击默认关闭
 */
public abstract class ZYPop extends PopupWindow implements View.OnClickListener {
	protected Activity activity;
	protected LayoutInflater layoutinflater;

	/**
	 * @param activity        所属Activity
	 * @param is_wrap_content true 内容大小, false 铺满
	 * @param focusable       是否获取焦点(返回键关闭)
	 * @param anim_style      动画样式
	 */
	public ZYPop(Activity activity, boolean is_wrap_content, boolean focusable, int anim_style) {
		super(activity);
		this.activity = activity;
		layoutinflater = LayoutInflater.from(activity);
		// One value is used for both axes: WRAP_CONTENT sizes the popup to its content, and
		// MATCH_PARENT fills the window.
		int size = is_wrap_content ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
		setWidth(size);
		setHeight(size);
		setFocusable(focusable);
		setOutsideTouchable(true);
		// A background drawable must be set for touches outside the popup to dismiss it; color 0
		// keeps the background fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(anim_style);
		// initView is called from this constructor, before the subclass's field initializers and
		// constructor body run. It can therefore rely on activity and layoutinflater, which are
		// set above, but not on the subclass's own fields.
		setContentView(initView());
	}

	/**
	 * 内容布局
	 */
	protected abstract View initView();

	protected void setViewsClick(View... views) {
		for (View view : views)
			view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
