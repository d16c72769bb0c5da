/*
 * Binds guest avatars and names into grid cells and reports taps by position through
 * OnChildViewClickListener. The guest list is held by reference, not copied. The owning screen
 * mutates it and calls notifyDataSetChanged, and getItemCount reads its live size.
 */
package com.telvetro.tata.ui.radio.guest.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.GuestList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 本台嘉宾列表adapter
 */
public class RadioGuestListAd extends RecyclerView.Adapter<RadioGuestListAd.ItemHolder> {

    private Activity activity;
    private OnChildViewClickListener onChildViewClickListener;
    /**
     * The owner's list instance; this adapter never modifies it.
     */
    private ArrayList<GuestList.GuestInfo> guestInfos;

    public RadioGuestListAd(Activity activity,
                            OnChildViewClickListener onChildViewClickListener,ArrayList<GuestList.GuestInfo> guestInfos) {
        this.activity = activity;
        this.onChildViewClickListener = onChildViewClickListener;
        this.guestInfos = guestInfos;

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout's root params are not applied against the
        // RecyclerView.
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_radio_user, null));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder,final int position) {
        GuestList.GuestInfo guestInfo = guestInfos.get(position);
        // A null entry leaves the holder exactly as it was last bound.
        if(guestInfo != null){
            ImageLoader.getInstance().displayImage(guestInfo.getAvatar(), holder.riv_listener_head);
            holder.tv_listener_name.setText(guestInfo.getName());

            // A new listener per bind captures this position and passes it as action with a null
            // tag; the click is dropped when no listener was given.
            holder.rl_item_radio_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickListener != null) {
                        onChildViewClickListener.onChildViewClick(view, position, null);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return guestInfos == null ? 0 : guestInfos.size();
    }

    /**
     * Looks up the row container, avatar and name views once per inflated cell.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        View rl_item_radio_user;
        RoundImageView riv_listener_head;
        TextView tv_listener_name;

        public ItemHolder(View itemView) {
            super(itemView);
            rl_item_radio_user = itemView.findViewById(R.id.rl_item_radio_user);
            riv_listener_head = (RoundImageView) itemView.findViewById(R.id.riv_listener_head);
            tv_listener_name = (TextView) itemView.findViewById(R.id.tv_listener_name);
        }
    }
}
