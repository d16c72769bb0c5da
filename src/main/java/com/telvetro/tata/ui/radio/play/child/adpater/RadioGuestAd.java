/*
 * Shows guests in a horizontal RecyclerView row where each cell is a quarter of the screen wide,
 * with an avatar image and a name, and reports the tapped guest's id to the callback passed in.
 * The constructor computes the cell width once. Each GuestHolder applies that width to its root
 * view when it is created, and onBindViewHolder fills in the avatar, the name and the click
 * listener for the row's entry. The list is kept by reference, so its size and contents are read
 * from it each time the RecyclerView asks.
 */
package com.telvetro.tata.ui.radio.play.child.adpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.GuestList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class RadioGuestAd extends RecyclerView.Adapter<RadioGuestAd.GuestHolder> {

    private OnGuestItemChildClick onGuestItemChildClick;
    private Activity activity;
    private ArrayList<GuestList.GuestInfo> guestInfos;
    private int width;

    public RadioGuestAd(Activity activity,ArrayList<GuestList.GuestInfo> guestInfos, OnGuestItemChildClick onGuestItemChildClick){
        this.activity = activity;

        // Integer division truncates, so a 1080 px wide display gives 270 px cells and a 1081 px
        // display also gives 270.
        width = activity.getResources().getDisplayMetrics().widthPixels / 4;

        this.guestInfos = guestInfos;

        this.onGuestItemChildClick = onGuestItemChildClick;
    }

    @Override
    public GuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the item layout's own root layout params are
        // dropped. GuestHolder replaces them with the fixed width.
        return new GuestHolder(activity.getLayoutInflater().inflate(R.layout.item_radio_guest, null));
    }

    @Override
    public void onBindViewHolder(GuestHolder holder, int position) {
        final GuestList.GuestInfo guestInfo = guestInfos.get(position);
        // A null entry skips all binding, so the recycled holder keeps whatever it showed last.
        if (guestInfo != null){

            String avatar_url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.jpg",
                    guestInfo.getAvatar(),
                    guestInfo.getAvatar_width(),
                    guestInfo.getAvatar_height());
            ImageLoader.getInstance().displayImage(avatar_url, holder.riv_radio_guest_head);

            holder.tv_radio_guest_name.setText(guestInfo.getName());

            holder.ll_item_guest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gid is handed over in its String form whatever its numeric type.
                    onGuestItemChildClick.onGuestItemClick(String.valueOf(guestInfo.getGid()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return guestInfos.size();
    }

    class GuestHolder extends RecyclerView.ViewHolder {

        RoundImageView riv_radio_guest_head;
        TextView tv_radio_guest_name;
        LinearLayout ll_item_guest;

        public GuestHolder(View itemView) {
            super(itemView);

            // This sets the quarter-screen width and a height that matches the parent on every
            // cell. It reads the adapter's width field, which the constructor has already set
            // before any holder can exist.
            RecyclerView.LayoutParams mLayoutParams = new RecyclerView.LayoutParams(width,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(mLayoutParams);

            riv_radio_guest_head = (RoundImageView) itemView.findViewById(R.id.riv_radio_guest_head);
            tv_radio_guest_name = (TextView) itemView.findViewById(R.id.tv_radio_guest_name);
            ll_item_guest = (LinearLayout) itemView.findViewById(R.id.ll_item_guest);
        }
    }

    /**
     * Implemented by the owner to react to a guest tap, given that guest's id as text.
     */
    public interface OnGuestItemChildClick{

        void onGuestItemClick(String gid);
    }
}
