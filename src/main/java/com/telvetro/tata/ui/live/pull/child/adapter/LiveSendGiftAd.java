/*
 * Grid adapter for a single pager page. The constructor copies that page's gifts out of the full
 * list, and each cell shows the gift's image, name and bean price, plus a badge for combo gifts.
 * Selection is not decided here; each cell reports its selection overlay and position to the
 * listener it was given.
 */
package com.telvetro.tata.ui.live.pull.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemLiveGift;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class LiveSendGiftAd extends RecyclerView.Adapter<LiveSendGiftAd.ItemViewHolder> {

    private Activity activity;
    private OnChildViewClickListener onChildViewClickListener;
    /**
     * Own copy of this page's slice, filled once; later changes to the full list do not reach an
     * adapter already built.
     */
    private ArrayList<ItemLiveGift> itemLiveGifts = new ArrayList<>();

    private int giftImgWidth;
    private int giftImgHeight;

    /**
     * Example: with 20 gifts and a per-page count of 8, page 2 copies indexes 16 to 19; the upper
     * bound is clamped to the list size so the last page can be short, and a page past the end
     * copies nothing.
     */
    public LiveSendGiftAd(Activity activity, int position, ArrayList<ItemLiveGift> itemLiveGifts, OnChildViewClickListener onChildViewClickListener) {
        this.activity = activity;
        this.onChildViewClickListener = onChildViewClickListener;

        // Images are requested square, using the dim100 size for both sides.
        giftImgHeight = activity.getResources().getDimensionPixelSize(R.dimen.dim100);
        giftImgWidth = giftImgHeight;

        int size = (position + 1) * TaTaConstants.LIVE_GIFT_COUNT_PER_PAGER;
        if (size > itemLiveGifts.size()) {
            size = itemLiveGifts.size();
        }
        for (int i = position * TaTaConstants.LIVE_GIFT_COUNT_PER_PAGER; i < size; i++) {
            this.itemLiveGifts.add(itemLiveGifts.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return itemLiveGifts.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set by hand: a quarter of the screen
        // width per cell, matching the four-column grid built by the pager adapter.
        View view = activity.getLayoutInflater().inflate(R.layout.item_live_gift, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                activity.getResources().getDisplayMetrics().widthPixels / 4,
                activity.getResources().getDimensionPixelSize(R.dimen.dim175)));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemLiveGift itemLiveGift = itemLiveGifts.get(position);
        // Null entries are left unbound; the selection overlay is not touched here because the
        // pager adapter shows and hides it.
        if (itemLiveGift != null) {
            ImageLoader.getInstance().displayImage(getGiftImgUrl(itemLiveGift.getUrl()), holder.iv_gift,
                    TaTaConstants.DISPLAY_IMAGE_OPTIONS);
            holder.tv_name.setText(itemLiveGift.getName());
            holder.tv_bean.setText(String.valueOf(itemLiveGift.getTa_beans()));

            // Only 0 hides the combo badge; any other value shows it.
            if (itemLiveGift.getContinuous() == 0) {
                holder.iv_lian_fa.setVisibility(View.GONE);
            } else {
                holder.iv_lian_fa.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getGiftImgUrl(String img_url) {
        return String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", img_url, giftImgWidth, giftImgHeight);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_gift;
        private TextView tv_name;
        private TextView tv_bean;
        private ImageView iv_selected;
        private ImageView iv_lian_fa;

        ItemViewHolder(View itemView) {
            super(itemView);

            iv_gift = (ImageView) itemView.findViewById(R.id.iv_gift);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_bean = (TextView) itemView.findViewById(R.id.tv_bean);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            iv_lian_fa = (ImageView) itemView.findViewById(R.id.iv_lian_fa);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickListener != null) {
                        // The overlay view is passed rather than the cell so the listener can
                        // toggle it; getAdapterPosition gives the index within this page only.
                        onChildViewClickListener.onChildViewClick(
                                iv_selected, getAdapterPosition(), null);
                    }
                }
            });
        }
    }
}
