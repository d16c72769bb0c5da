/*
 * Pages through views that are built elsewhere. instantiateItem attaches the existing view for a
 * position and destroyItem detaches it, so the same view objects come back each time a page
 * returns.
 */
package com.telvetro.tata.ui.msg.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * emoji表情的分页：每页一个表情格子
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private List<View> views;

    public EmojiPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count is the list size at the time of the call.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can be added only while it has no parent; removing it in destroyItem keeps that
        // true.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
