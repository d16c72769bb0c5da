/*
 * Shows a list of ItemLiveMsg entries as avatar images, each with an extra icon that is visible
 * only when the entry's message content is "1". Avatar taps are forwarded to the
 * OnTextMsgClickListener type declared in LiveTextMsgAd, passing the entry at the tapped position.
 * The adapter keeps the list it is given, so callers change that same list and notify the adapter.
 */
package com.telvetro.tata.ui.live.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LiveAudienceAd extends RecyclerView.Adapter<LiveAudienceAd.ItemViewHolder> {

    private Activity activity;
    private ArrayList<ItemLiveMsg> itemAudiences;
    private LiveTextMsgAd.OnTextMsgClickListener onTextMsgClickListener;

    public LiveAudienceAd(Activity activity, ArrayList<ItemLiveMsg> itemAudiences, LiveTextMsgAd.OnTextMsgClickListener onTextMsgClickListener) {
        this.activity = activity;
        this.itemAudiences = itemAudiences;
        this.onTextMsgClickListener = onTextMsgClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing, so the adapter can be built before data
        // exists.
        return itemAudiences == null ? 0 : itemAudiences.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(activity.getLayoutInflater().inflate(R.layout.item_live_audience,
                null));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Position indexes the list directly, because every row is an entry with no header offset.
        ItemLiveMsg itemLiveMsg = itemAudiences.get(position);

        ImageLoader.getInstance().displayImage(itemLiveMsg.getAvatar(), holder.riv_head, TaTaConstants
                .USER_DISPLAY_IMAGE_OPTIONS);
        // The message content must be non-null, because equals is called on it; any value other
        // than "1" hides the icon.
        holder.iv_live_gift_first_user_icon.setVisibility(itemLiveMsg.getMsg_content().equals("1") ? View.VISIBLE : View
                .GONE);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView riv_head;
        private ImageView iv_live_gift_first_user_icon;

        ItemViewHolder(View itemView) {
            super(itemView);
            riv_head = (RoundImageView) itemView.findViewById(R.id.riv_head);
            iv_live_gift_first_user_icon = (ImageView) itemView.findViewById(R.id.iv_live_gift_first_user_icon);

            // The listener is set once per holder, so it reads the current position at click time
            // instead of keeping the bound one.
            riv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is detached or its
                    // data change is still pending, and the check skips the click in that case.
                    int position = getAdapterPosition();
                    if (onTextMsgClickListener != null && position != RecyclerView.NO_POSITION) {
                        onTextMsgClickListener.onTextMsgClick(itemAudiences.get(position));
                    }
                }
            });
        }
    }
}
