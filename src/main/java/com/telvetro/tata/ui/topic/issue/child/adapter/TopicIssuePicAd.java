package com.telvetro.tata.ui.topic.issue.child.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.ui.base.TaTaAdapter;

public class TopicIssuePicAd extends TaTaAdapter<ItemMediaData> {

    private int itemWidth;
    private OnChildViewClickListener onChildViewClickListener;

    public TopicIssuePicAd(Activity activity, OnChildViewClickListener onChildViewClickListener){
        super(activity);
        this.onChildViewClickListener = onChildViewClickListener;
        // Cell side is a third of the screen width minus dim40 in pixels, e.g. (1080 - 120) / 3 =
        // 320.
        itemWidth = (activity.getResources().getDisplayMetrics().widthPixels-ZYDensity.dp2px(activity, R.dimen.dim40))/3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated without a parent, so the square layout params are set explicitly below.
            convertView = layoutInflater.inflate(R.layout.item_topic_issue, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
            convertView.setLayoutParams(layoutParams);
            ItemHolder holder = new ItemHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.ibtn_del = (ImageView) convertView.findViewById(R.id.ibtn_del);
            convertView.setTag(holder);
        }
        final ItemHolder holder = (ItemHolder)convertView.getTag();
        // Rebound on every call so a recycled cell reports its current position, not the one it
        // was created for.
        holder.ibtn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClickListener.onChildViewClick(v, position, null);
            }
        });
        final ItemMediaData itemMediaData = arrayList.get(position);
        // A null entry hides both image and delete button, leaving an empty cell.
        if(itemMediaData != null){
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.ibtn_del.setVisibility(View.VISIBLE);
            displayImage("file://"+itemMediaData.getLocalPath(), holder.iv_pic);
        } else {
            holder.iv_pic.setVisibility(View.GONE);
            holder.ibtn_del.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the two child views in the cell's tag so recycled cells skip the lookups.
     */
    class ItemHolder{
        ImageView iv_pic,ibtn_del;
    }
}
