/*
 * Base RecyclerView holder wrapping an item view; subclasses fill it from one data item in
 * bindHolder.
 */
package com.telvetro.tata.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView.ViewHolder的基类，子类实现数据绑定
 */
public abstract class TaTaViewHolder<T> extends RecyclerView.ViewHolder {
    public TaTaViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(T data);
}
