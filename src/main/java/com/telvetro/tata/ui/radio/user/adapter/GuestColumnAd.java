/*
 * Binds a list of column intros into RecyclerView rows, each showing a title, a date, a read count
 * and the one name given to the constructor. Each ItemHolder looks up its views once when it is
 * created, and onBindViewHolder fills them from the item at that position. A tap on a row's
 * container is passed to the supplied OnChildViewClickListener along with the row's position.
 */
package com.telvetro.tata.ui.radio.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.Column;

import java.util.ArrayList;

public class GuestColumnAd extends RecyclerView.Adapter<GuestColumnAd.ItemHolder> {

	private Activity activity;
	/**
	 * Shown unchanged on every row, since no name is read from the list items.
	 */
	private String name;
	private final ArrayList<Column.ColumnIntro> list;
	public OnChildViewClickListener onChildViewClickListener;

	public GuestColumnAd(Activity activity, ArrayList<Column.ColumnIntro> list,
			String name, OnChildViewClickListener onChildViewClickListener) {
		super();
		this.activity = activity;
		this.name = name;
		this.list = list;
		this.onChildViewClickListener = onChildViewClickListener;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(activity.getLayoutInflater().inflate(
				R.layout.item_guest_column, null));
	}

	@Override
	public void onBindViewHolder(final ItemHolder holder, final int position) {
		holder.tv_column_title.setText(list.get(position).getTitle());
		long time = list.get(position).getTime();
		// A time of zero or less clears the date view, so a recycled holder shows no earlier
		// date text.
		if (time > 0) {
			holder.tv_column_date.setText(ZYDate.getInstance().getDate(time,
					"yyyy/MM/dd"));
		} else {
			holder.tv_column_date.setText("");
		}
		holder.tv_column_name.setText(name);
		// The view count is inserted into the column_read_num format string, so a column with a
		// view count of 120 shows that string with 120 filled in.
		holder.tv_column_readNum.setText(String.format(
				activity.getString(R.string.column_read_num), list.get(
						position).getView_count()));

		// Each bind sets a new listener in place of the old one, so a recycled row reports the
		// position it was last bound to.
		holder.ll_column_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChildViewClickListener.onChildViewClick(
						holder.ll_column_item, position, null);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty and gives zero rows.
		return list == null ? 0 : list.size();
	}

	public class ItemHolder extends RecyclerView.ViewHolder {
		TextView tv_column_title, tv_column_date, tv_column_name,
				tv_column_readNum;
		LinearLayout ll_column_item;

		public ItemHolder(View itemView) {
			super(itemView);
			tv_column_title = (TextView) itemView
					.findViewById(R.id.tv_column_title);
			tv_column_date = (TextView) itemView
					.findViewById(R.id.tv_column_date);
			tv_column_name = (TextView) itemView
					.findViewById(R.id.tv_column_name);
			tv_column_readNum = (TextView) itemView
					.findViewById(R.id.tv_column_readNum);
			ll_column_item = (LinearLayout) itemView
					.findViewById(R.id.ll_column_item);
		}
	}
}
