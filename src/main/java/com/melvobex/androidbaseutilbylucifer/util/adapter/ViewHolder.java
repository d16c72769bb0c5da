/*
 * Inflates a row layout once, stores itself in the row's tag and caches child views by id, so
 * repeated binds skip findViewById.
 */
package com.melvobex.androidbaseutilbylucifer.util.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder：挂在条目View的tag上，按id缓存子控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get recovers this holder when the list hands the row back as convertView.
		mConvertView.setTag(this);
	}

	/**
	 * convertView为空时新建条目View，否则取出它的ViewHolder
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Assumes convertView was made here with the same layoutId; a view carrying another kind
		// of tag would fail the cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// On a miss, whatever findViewById returns is stored, including null, and a stored
			// null is looked up again next time.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
