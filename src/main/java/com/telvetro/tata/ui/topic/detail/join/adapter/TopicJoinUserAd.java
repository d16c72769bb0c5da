/*
 * Feeds a RecyclerView with user entries, showing each entry's avatar and name and opening that
 * user's space page when the avatar is tapped. The whole list is replaced through
 * setItemTopicJoinUsers, which redraws every row. Until a list is set, the adapter reports zero
 * rows.
 */
package com.telvetro.tata.ui.topic.detail.join.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.utils.ZYDensity;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemUserInfo;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TopicJoinUserAd extends RecyclerView.Adapter<TopicJoinUserAd.Holder> {

    private ArrayList<ItemUserInfo> itemTopicJoinUsers;
    private Activity activity;
    private int avatarSize;

    public TopicJoinUserAd(Activity activity) {
        this.activity = activity;
        avatarSize = ZYDensity.dp2px(activity, R.dimen.dim60);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return itemTopicJoinUsers == null ? 0 : itemTopicJoinUsers.size();
    }

    public void setItemTopicJoinUsers(ArrayList<ItemUserInfo> itemTopicJoinUsers) {
        // The caller's list reference is kept as is, so later changes to that list appear only
        // after another notify call.
        this.itemTopicJoinUsers = itemTopicJoinUsers;
        notifyDataSetChanged();
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_topic_join_user, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ItemUserInfo itemTopicJoinUser = itemTopicJoinUsers.get(position);
        // A null entry is skipped without touching the row's views.
        if (itemTopicJoinUser != null) {
            ImageLoader.getInstance().displayImage(itemTopicJoinUser.getAvatar(), holder.riv_looking_head);
            holder.tv_user_name.setText(itemTopicJoinUser.getUname());
            holder.riv_looking_head.setVisibility(View.VISIBLE);
            holder.tv_user_name.setText(itemTopicJoinUser.getUname());
            // The listener captures this row's entry, so a recycled holder gets a fresh listener
            // on each bind and a tap opens the user bound most recently.
            holder.riv_looking_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaTaIntent.getInstance().go2UserSpaceAc(activity, itemTopicJoinUser.getUid());
                }
            });

        }
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundImageView riv_looking_head;
        TextView tv_looking_type;
        TextView tv_user_name;

        public Holder(View itemView) {
            super(itemView);
            riv_looking_head = (RoundImageView) itemView.findViewById(R.id.riv_radio_guest_head);
            tv_looking_type = (TextView) itemView.findViewById(R.id.tv_looking_type);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        }
    }
}
