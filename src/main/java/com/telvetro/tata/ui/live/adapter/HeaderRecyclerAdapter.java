/*
 * A RecyclerView adapter base that shows a block of header rows followed by a block of item rows
 * in one list. getItemViewType marks every position below getHeadViewCount() as type 0 (header)
 * and the rest as type 1 (item). onCreateViewHolder and onBindViewHolder branch on that type to
 * the subclass hooks. Item positions are shifted back by the header count before binding, so
 * subclasses index their item list from zero.
 */
package com.telvetro.tata.ui.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class HeaderRecyclerAdapter<HeaderHolder extends RecyclerView.ViewHolder, ItemHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static int TYPE_HEAD = 0;//头部view
    public static int TYPE_ITEM = 1;//数据view

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Only view type 0 makes a header holder; any other type value falls to the item
            // holder.
            case 0:
                holder = onCreateHeaderViewHolder(parent, viewType);
                break;
            default:
                holder = onCreateItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header count is read on every bind, so it must match the count used when the
        // positions were laid out.
        int headerCount = getHeadViewCount();
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0: //头部每个条目布局
                // Header positions are passed unchanged because headers occupy the front of the
                // list.
                onBindHeaderViewHolder((HeaderHolder) holder, position);
                break;
            case 1: //数据每个条目布局
                // With 3 headers, adapter position 5 binds as item index 5 - 3 = 2.
                onBindItemHolderViewHolder((ItemHolder) holder, position - headerCount);
                break;
        }
    }


    public abstract HeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);//头部布局

    public abstract ItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType);//内容布局

    public abstract int getHeadViewCount(); //头部条目数量

    public abstract int getItemViewCount(); //数据条目数量

    public abstract void onBindHeaderViewHolder(HeaderHolder holder, int position); //绑定头部数据

    public abstract void onBindItemHolderViewHolder(ItemHolder holder, int position); //绑定的数据


    @Override
    public int getItemCount() {
        // The total is the sum of both blocks, so the header block and the item block together
        // fill every position.
        return getItemViewCount() + getHeadViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeadViewCount();
        // With 2 headers, positions 0 and 1 get TYPE_HEAD and position 2 onward gets TYPE_ITEM.
        return (position < headerCount) ? TYPE_HEAD : TYPE_ITEM;
    }

}
