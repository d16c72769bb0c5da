// Stand-in for me.maxwin.view.XListView: a ListView with a pull-down refresh header and a load-more footer.
// Pulling the header down past a threshold and releasing calls IXListViewListener.onRefresh(); pulling up at the
// end past it, or tapping the footer, calls onLoadMore(). setColumnNumber(n) shows the adapter's items n to a row.
package me.maxwin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float FRICTION = 1.8f;

	private final TextView mHeader;
	private final TextView mFooter;
	private final int mThreshold;
	private IXListViewListener mListener;
	private boolean mPullRefresh = true;
	private boolean mPullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	private int mHeaderHeight;
	private int mFooterPull;
	private float mLastY = -1;
	private String mRefreshTime = "";
	private int mColumns = 1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header is one line of text; the library's header view also shows an arrow and a
		// progress spinner.
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeader, null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setMinHeight(mThreshold);
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
		mFooter.setText(enable ? "Load more" : null);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void setColumnNumber(int columns) {
		mColumns = Math.max(1, columns);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null || mColumns == 1 ? adapter : new RowAdapter(adapter, mColumns));
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooter.setText("Load more");
		}
	}

	private void startLoadMore() {
		if (mLoading || !mPullLoad) {
			return;
		}
		mLoading = true;
		mFooter.setText("Loading...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * Heights change at once here, while the library's XListView eases the header back to its
	 * resting height with a Scroller.
	 */
	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(0, height);
		if (mRefreshing) {
			mHeader.setText("Loading...");
		} else {
			mHeader.setText((mHeaderHeight >= mThreshold ? "Release to refresh" : "Pull down to refresh")
					+ (mRefreshTime.isEmpty() ? "" : "\nLast update: " + mRefreshTime));
		}
		mHeader.getLayoutParams().height = mHeaderHeight;
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY < 0) {
					mLastY = ev.getRawY();
				}
				float delta = (ev.getRawY() - mLastY) / FRICTION;
				mLastY = ev.getRawY();
				if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || delta > 0)) {
					setHeaderHeight(mHeaderHeight + (int) delta);
					setSelection(0);
				} else if (mPullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
						&& (mFooterPull > 0 || delta < 0)) {
					// The pull is only counted here and the footer stays put; in the library the
					// footer's bottom margin grows as it is pulled up.
					mFooterPull = Math.max(0, mFooterPull - (int) delta);
					mFooter.setText(mFooterPull >= mThreshold ? "Release to load more" : "Load more");
				}
				break;
			default:
				mLastY = -1;
				if (mHeaderHeight > 0 && !mRefreshing) {
					if (mPullRefresh && mHeaderHeight >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						mRefreshing = true;
						setHeaderHeight(mThreshold);
						if (mListener != null) {
							mListener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				if (mFooterPull > 0) {
					boolean load = mFooterPull >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
					mFooterPull = 0;
					if (load) {
						startLoadMore();
					} else if (!mLoading) {
						mFooter.setText("Load more");
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** Shows the items of the given adapter n to a row. */
	private static class RowAdapter extends BaseAdapter {

		private final ListAdapter mInner;
		private final int mColumns;

		RowAdapter(ListAdapter inner, int columns) {
			mInner = inner;
			mColumns = columns;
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

		@Override
		public int getCount() {
			return (mInner.getCount() + mColumns - 1) / mColumns;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
			View[] old = new View[mColumns];
			for (int i = 0; i < mColumns && i < row.getChildCount(); i++) {
				old[i] = row.getChildAt(i);
			}
			row.removeAllViews();
			for (int i = 0; i < mColumns; i++) {
				int index = position * mColumns + i;
				View cell = index < mInner.getCount() ? mInner.getView(index, old[i] instanceof Placeholder ? null : old[i], row)
						: new Placeholder(parent.getContext());
				row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			return row;
		}
	}

	private static class Placeholder extends View {
		Placeholder(Context context) {
			super(context);
		}
	}
}
