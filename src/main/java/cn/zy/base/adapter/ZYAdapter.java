/*
 * Base list adapter whose items live in an ArrayList that subclasses read directly. getCount,
 * getItem and getItemId all answer from that list, and setArrayList swaps the list and tells the
 * attached view to redraw.
 */
package cn.zy.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 列表Adapter基类, 数据放在arrayList中
 */
public abstract class ZYAdapter<T> extends BaseAdapter {
	protected Activity activity;
	protected LayoutInflater layoutInflater;
	protected ArrayList<T> arrayList;

	public ZYAdapter(Activity activity) {
		// The cast selects the ArrayList overload, because a bare null would match both the list
		// and the array constructor.
		this(activity, (ArrayList<T>) null);
	}

	public ZYAdapter(Activity activity, ArrayList<T> list) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		arrayList = list;
	}

	public ZYAdapter(Activity activity, T[] array) {
		// The array is copied into a new ArrayList, so the list can grow or shrink later, which
		// the fixed-size list from Arrays.asList cannot.
		this(activity, new ArrayList<T>(Arrays.asList(array)));
	}

	/**
	 * 替换数据并刷新(null 即清空)
	 */
	public void setArrayList(ArrayList<T> list) {
		arrayList = list;
		notifyDataSetChanged();
	}

	protected String getString(int resId, Object... formatArgs) {
		return activity.getString(resId, formatArgs);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view requests no rows and getItem is never called on
		// a null list.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public T getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids change when items move.
		return position;
	}
}
