/*
 * A ListView that measures itself tall enough for every row, so that inside a ScrollView it shows
 * all items instead of scrolling on its own.
 */
package cn.zy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部条目的ListView(放在ScrollView中使用)
 */
public class ExtraListView extends ListView {

	public ExtraListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size never limits the rows, so the list takes its full
		// content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
