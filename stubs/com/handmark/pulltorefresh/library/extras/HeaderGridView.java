// Stand-in for handmark PullToRefresh's extras.HeaderGridView: a GridView whose header views span the whole row.
// The adapter is wrapped so that each header fills the first cell of its row (measured at the grid's full width)
// and the other cells of that row are empty placeholders.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderGridView extends GridView {

	private final List<FrameLayout> mHeaders = new ArrayList<>();
	private final List<Object> mHeaderData = new ArrayList<>();
	private final List<Boolean> mHeaderSelectable = new ArrayList<>();
	private HeaderAdapter mAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, false);
	}

	/** A header whose row gives data as its item and is enabled (clickable, selectable) when isSelectable. */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
						- HeaderGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		row.addView(v);
		mHeaders.add(row);
		mHeaderData.add(data);
		mHeaderSelectable.add(isSelectable);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(mAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mAdapter != null && mAdapter.mColumns != Math.max(1, getNumColumns())) {
			mAdapter.mColumns = Math.max(1, getNumColumns());
			mAdapter.notifyDataSetChanged();
		}
	}

	private class HeaderAdapter extends BaseAdapter {

		private final ListAdapter mInner;
		int mColumns = Math.max(1, getNumColumns());

		HeaderAdapter(ListAdapter inner) {
			mInner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			return mHeaders.size() * mColumns;
		}

		@Override
		public int getCount() {
			return headerCells() + mInner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? mHeaderData.get(position / mColumns) : mInner.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mInner.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return mInner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaders.isEmpty() && mInner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < headerCells()) {
				return position % mColumns == 0 && mHeaderSelectable.get(position / mColumns);
			}
			return mInner.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mInner.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return mInner.getView(position - headerCells(), convertView, parent);
			}
			FrameLayout row = mHeaders.get(position / mColumns);
			if (position % mColumns == 0) {
				return row;
			}
			View placeholder = new View(parent.getContext());
			placeholder.setVisibility(View.INVISIBLE);
			placeholder.setMinimumHeight(row.getHeight());
			return placeholder;
		}
	}
}
