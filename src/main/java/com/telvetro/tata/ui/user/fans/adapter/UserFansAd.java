/*
 * Binds follower rows for the fans screen: avatar, name and a follow-state icon. Taps on that icon
 * are forwarded, with the row position, to the listener passed in.
 */
package com.telvetro.tata.ui.user.fans.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Follow;
import com.telvetro.tata.ui.base.TaTaAdapter;

public class UserFansAd extends TaTaAdapter<Follow.ItemFollow> {


    /**
     * Receives icon taps. When it is null, taps are ignored.
     */
    private OnChildViewClickListener onChildViewClickListener;

    public UserFansAd(Activity activity,OnChildViewClickListener onitemviewclicklistener) {
        super(activity);
        this.onChildViewClickListener = onitemviewclicklistener;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        // Rows are inflated once and then reused. The holder caches the three views in the tag so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_user_focus, null);

            holder = new ItemHolder();
            holder.riv_head = convertView.findViewById(R.id.riv_head);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.iv_type = convertView.findViewById(R.id.iv_type);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        Follow.ItemFollow item = arrayList.get(position);
        if (item != null) {
            displayImage(item.getAvatar(), holder.riv_head);
            holder.tv_name.setText(item.getUname());
//            follow_state  2=>关注他，3=>互相关注
            if (item.getFollow_state() == TaTaConstants.NO_FOLLOW_IS_FANS) {
                holder.iv_type.setImageResource(R.mipmap.icon_friend_add);
            } else if (item.getFollow_state() == TaTaConstants.IS_FOLLOW_IS_FANS){
                holder.iv_type.setImageResource(R.mipmap.icon_friend_eachother);
            }
            // The click listener is replaced on every bind so a recycled row reports its current
            // position, not the one it was first created for.
            holder.iv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickListener != null) {
                        // The holder's icon view is passed as the child view, and the action is
                        // always null here.
                        onChildViewClickListener.onChildViewClick(holder.iv_type,position,null);
                    }
                }
            });
        }

        return convertView;
    }

    class ItemHolder {
        RoundImageView riv_head;
        TextView tv_name;
        ImageView iv_type;
    }
}
