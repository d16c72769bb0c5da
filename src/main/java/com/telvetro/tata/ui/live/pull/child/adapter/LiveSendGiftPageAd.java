/*
 * Pages the gift list for the send-gift dialog: each page is a four-column RecyclerView whose
 * LiveSendGiftAd holds one page's slice. One click handler per page turns a page-local position
 * into an index in the shared list and keeps a single selection across all pages through
 * preSelectorGift. The dialog gets the result through OnSelectedGiftInfoListener and calls
 * clearSelectedGift when it reopens.
 */
package com.telvetro.tata.ui.live.pull.child.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemLiveGift;

import java.util.ArrayList;

public class LiveSendGiftPageAd extends PagerAdapter {

    private Activity activity;
    private OnSelectedGiftInfoListener onSelectedGiftInfoListener;

    /**
     * Held by reference, so the dialog's in-place refill changes the page count after
     * notifyDataSetChanged.
     */
    private ArrayList<ItemLiveGift> itemLiveGifts;

    /**
     * Overlay of the currently selected cell on any page, or null when nothing is selected.
     */
    private View preSelectorGift;
    private boolean isSameGift;

    public LiveSendGiftPageAd(Activity activity, ArrayList<ItemLiveGift> itemLiveGifts, OnSelectedGiftInfoListener onSelectedGiftInfoListener) {
        this.activity = activity;

        this.itemLiveGifts = itemLiveGifts;
        this.onSelectedGiftInfoListener = onSelectedGiftInfoListener;
    }

    public void clearSelectedGift() {
        if (preSelectorGift != null) {
            preSelectorGift.setVisibility(View.GONE);
            preSelectorGift = null;
        }
    }

    @Override
    public int getCount() {
        // Rounds up: 17 gifts at a per-page count of 8 give 2 full pages plus 1, so 3; an empty
        // list gives 0 pages.
        return itemLiveGifts.size() % TaTaConstants.LIVE_GIFT_COUNT_PER_PAGER == 0 ? itemLiveGifts.size() / TaTaConstants.LIVE_GIFT_COUNT_PER_PAGER
                : itemLiveGifts.size() / TaTaConstants.LIVE_GIFT_COUNT_PER_PAGER + 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(new LiveSendGiftAd(activity, position, itemLiveGifts, new OnChildViewClickListener() {
            @Override
            public void onChildViewClick(View view, int _position, String tag) {
                if (preSelectorGift != null) {
                    // A tap on the cell whose overlay is already shown counts as the same gift:
                    // the overlay is hidden and null is reported, so a second tap deselects.
                    isSameGift = preSelectorGift.hashCode() == view.hashCode();
                    preSelectorGift.setVisibility(View.GONE);
                    preSelectorGift = null;
                }

                ItemLiveGift itemLiveGift = null;
                if (isSameGift) {
                    isSameGift = false;
                } else {
                    preSelectorGift = view;
                    preSelectorGift.setVisibility(View.VISIBLE);

                    // Example: at 8 per page, cell 3 on page 2 maps to index 2 * 8 + 3 = 19 in the
                    // shared list.
                    itemLiveGift = itemLiveGifts.get(position * TaTaConstants.LIVE_GIFT_COUNT_PER_PAGER + _position);
                }

                if (onSelectedGiftInfoListener != null) {
                    onSelectedGiftInfoListener.onSelect(itemLiveGift);
                }
            }
        }));

        // The RecyclerView itself is the page key, which is why isViewFromObject compares identity
        // and destroyItem removes the object as a view.
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnSelectedGiftInfoListener {
        void onSelect(ItemLiveGift itemLiveGift);
    }
}
