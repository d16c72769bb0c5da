/*
 * Base list adapter over a caller-owned List. getView obtains a new or recycled row through
 * ViewHolder.get, then passes it with the item to the three-argument convert, which by default
 * forwards to the two-argument one. Subclasses fill rows by overriding either one.
 */
package com.melvobex.androidbaseutilbylucifer.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter：子类重写convert(ViewHolder, T)或convert(ViewHolder, T, int)填充条目
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/** 就是构造时传入的列表，外部改动它后调用notifyDataSetChanged即可 */
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	public void convert(ViewHolder helper, T item, int position) {
		convert(helper, item);
	}

	/**
	 * Empty by default, so a subclass that overrides neither convert leaves rows exactly as
	 * inflated.
	 */
	public void convert(ViewHolder helper, T item) {
	}
}
