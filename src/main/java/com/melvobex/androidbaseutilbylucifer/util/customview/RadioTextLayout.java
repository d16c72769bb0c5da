/*
 * Shows strings as a grid of TextViews in which one at a time can be selected. init stores the
 * normal and selected text appearances and backgrounds, the starting pos and the row height, then
 * fills a GridView through GridViewAdapter. A tap restyles the old and new TextView, updates oldTv
 * and pos, tells the listener, and rebinds every row.
 */
package com.melvobex.androidbaseutilbylucifer.util.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvobex.androidbaseutilbylucifer.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
/**
 * 单选文本控件
 */
public class RadioTextLayout extends LinearLayout {
	private int textStyle, textStyleClick;
	private Drawable backgroundColor, backgroundColorClick;
	List<String> list = new ArrayList<String>();
	/**
	 * -1 means no selection, and otherwise pos is the index into list of the selected item.
	 */
	public int pos = -1;
	private int height;
	private TextView oldTv = null;
	private OnItemSelectListener onItemSelectListener = null;
	public interface OnItemSelectListener {  
	    void onSelect(int pos);  
	} 
	public RadioTextLayout(Context context) {
		super(context);
	}
	public RadioTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {  
	    this.onItemSelectListener = onItemSelectListener;  
	} 
	/**
	 * 
	 * @param textStyle				正常text样式
	 * @param backgroundColor		正常背景
	 * @param textStyleClick		选中text样式
	 * @param backgroundColorClick	选中背景
	 * @param pos					正常=-1；选中范围是0以上
	 * @param height				text的高度
	 * @param columnsNum			列数
	 * @param data					文本信息
	 */
	public void init(int textStyle, Drawable backgroundColor, int textStyleClick, Drawable backgroundColorClick, int pos,
			int height, int columnsNum, String[] data) {
		this.textStyle = textStyle;
		this.backgroundColor = backgroundColor;
		this.textStyleClick = textStyleClick;
		this.backgroundColorClick = backgroundColorClick;
		this.pos = pos;
		this.height = height;
		GridView gridView = new GridView(getContext());
		gridView.setNumColumns(columnsNum);
		addView(gridView);
		// Items are appended, so a second init call adds to the old list and also adds another
		// GridView.
		for (int i = 0; i < data.length; i++) {
			list.add(data[i]);
		}
		GridViewAdapter adapter = new GridViewAdapter(getContext(), list, R.layout.radiotext_textlayout);
		gridView.setAdapter(adapter);
	}
	private class GridViewAdapter extends CommonAdapter<String> {

		public GridViewAdapter(Context context, List<String> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void convert(ViewHolder helper, String item, final int position) {
			super.convert(helper, item, position);
			final TextView textView = helper.getView(R.id.text);
			// Each bind first applies the normal style and then the selected style only when
			// position equals pos, so every row starts from the normal look.
			textView.setTextAppearance(RadioTextLayout.this.getContext(), textStyle);
			textView.setBackground(backgroundColor);
			textView.setHeight(height);
			textView.setText(item);
			if (pos == position) {
				textView.setTextAppearance(RadioTextLayout.this.getContext(), textStyleClick);
				textView.setBackground(backgroundColorClick);
				oldTv = textView;
			}
			textView.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// nothing selected yet when pos starts at -1
					if (oldTv != null) {
						oldTv.setTextAppearance(RadioTextLayout.this.getContext(), textStyle);
						oldTv.setBackground(backgroundColor);
					}
					oldTv = textView;
					pos = position;
					textView.setTextAppearance(RadioTextLayout.this.getContext(), textStyleClick);
					textView.setBackground(backgroundColorClick);
					if(onItemSelectListener != null){
						onItemSelectListener.onSelect(position);
					}
					// Rebinding every row reapplies the styles from the new pos across the whole
					// grid.
					notifyDataSetChanged();
				}
			});
		}

	}
}
