/*
 * TextView that keeps a selected flag and swaps its top icon; the caller passes the icon resource
 * for each state, so the view itself holds no icon pair.
 */
package com.melvobex.tanew.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可切换选中状态的TextView，图标显示在文字上方
 */
public class ChoiceTextView extends TextView {
	// 选中状态
	private boolean isSelect = false;
	
	public ChoiceTextView(Context context) {
		super(context);
	}

	public ChoiceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChoiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * 设置状态为选中
	 * @param iconId 顶部图标资源
	 */
	public void setSelected(int iconId) {
		// The resource id goes in the top slot at its intrinsic size; the zeros clear the left,
		// right and bottom drawables.
		setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		isSelect = true;
	}
	
	/**
	 * 取消选中状态
	 * @param iconId 顶部图标资源
	 */
	public void setDismissSelect(int iconId) {
		setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		isSelect = false;
	}
	
	/**
	 * 选中状态
	 * @return boolean
	 */
	public boolean isSelect() {
		return isSelect;
	}

}
