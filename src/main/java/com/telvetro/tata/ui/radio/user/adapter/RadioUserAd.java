/*
 * Shows a list of users as RecyclerView rows, each with an avatar loaded through Universal Image
 * Loader and a user name. ItemHolder looks up the row views once, and onBindViewHolder fills them
 * from the user at that position. A tap on a row is passed to the OnChildViewClickListener, which
 * may be left out.
 */
package com.telvetro.tata.ui.radio.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RadioUserAd extends RecyclerView.Adapter<RadioUserAd.ItemHolder> {

	private Activity activity;
	private OnChildViewClickListener onChildViewClickListener;
	private ArrayList<ItemUserInfo> itemUserInfos;

	public RadioUserAd(Activity activity,
			OnChildViewClickListener onChildViewClickListener,
			ArrayList<ItemUserInfo> itemUserInfos) {
		super();
		this.activity = activity;
		this.onChildViewClickListener = onChildViewClickListener;
		this.itemUserInfos = itemUserInfos;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(activity.getLayoutInflater().inflate(
				R.layout.item_radio_user, null));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, final int position) {
		ItemUserInfo itemUserInfo = itemUserInfos.get(position);
		// A null entry still takes up a row, but none of the row's views or its click listener are
		// set for it.
		if (itemUserInfo != null) {
			ImageLoader.getInstance().displayImage(itemUserInfo.getAvatar(),
					holder.riv_listener_head);
			holder.tv_listener_name.setText(itemUserInfo.getUname());
			// The listener receives the tapped row view itself, its position, and null as the
			// extra argument.
			holder.rl_item_radio_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener may be null, and then taps are ignored.
					if (onChildViewClickListener != null) {
						onChildViewClickListener.onChildViewClick(v, position,
								null);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null user list gives zero rows.
		return itemUserInfos == null ? 0 : itemUserInfos.size();
	}

	class ItemHolder extends RecyclerView.ViewHolder {
		View rl_item_radio_user;
		RoundImageView riv_listener_head;
		TextView tv_listener_type, tv_listener_name;

		public ItemHolder(View itemView) {
			super(itemView);
			// The row container is kept as a plain View, so no cast to a layout type is needed
			// here.
			rl_item_radio_user = itemView.findViewById(R.id.rl_item_radio_user);
			riv_listener_head = (RoundImageView) itemView
					.findViewById(R.id.riv_listener_head);
			tv_listener_type = (TextView) itemView
					.findViewById(R.id.tv_listener_type);
			tv_listener_name = (TextView) itemView
					.findViewById(R.id.tv_listener_name);
		}
	}
}
