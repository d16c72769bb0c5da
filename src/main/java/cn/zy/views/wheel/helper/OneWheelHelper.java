/*
 * Binds a WheelView to a string array. Construction and setContents both run init, which makes the
 * wheel non-cyclic, sets an array adapter and an optional label, sizes the text from the screen
 * width and selects the first item. getContent reads back the selected string by the wheel's
 * current index.
 */
package cn.zy.views.wheel.helper;

import android.content.Context;
import android.text.TextUtils;

import com.melvobex.tanew.ui.adapter.ArrayWheelAdapter;
import com.melvobex.tanew.ui.customview.WheelView;

public class OneWheelHelper {
	private Context context;
	private WheelView wheelView;
	private String[] contents;
	private String label;
	private int current = 0;

	public OneWheelHelper(Context context, WheelView wheelView) {
		// Leaves contents null, so setContents must be called before getContent.
		this(context, wheelView, null, null);
	}

	public OneWheelHelper(Context context, WheelView wheelView, String[] contents) {
		this(context, wheelView, contents, null);
		this.context = context;
		this.wheelView = wheelView;
		this.contents = contents;
		init();
	}

	public OneWheelHelper(Context context, WheelView wheelView, String[] contents, String label) {
		this.context = context;
		this.wheelView = wheelView;
		this.contents = contents;
		this.label = label;
		init();
	}

	private void init() {
		wheelView.setCyclic(false);
		// A null or empty array sets no adapter, so the wheel keeps whatever adapter it had.
		if(contents != null && contents.length > 0) {
			wheelView.setAdapter(new ArrayWheelAdapter<String>(contents, contents.length));
		} 
		if (!TextUtils.isEmpty(label)) {
			wheelView.setLabel(label);
		}
		// Integer division by 16, e.g. 1080 px wide gives 67 px text.
		wheelView.TEXT_SIZE = context.getResources().getDisplayMetrics().widthPixels / 16;
		// current stays 0, so each setContents call returns the wheel to the first item.
		wheelView.setCurrentItem(current);
	}
	
	public void setContents(String[] contents) {
		this.contents = contents;
		init();
	}

	public String getContent() {
		// The wheel's index must lie within contents.
		return contents[wheelView.getCurrentItem()];
	}
	
	public void setCunrrentItem(int position) {
		wheelView.setCurrentItem( position);
	}
	
}
