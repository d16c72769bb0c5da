/*
 * Fills a grid of topic applications, where each cell is a square a third of the phone width minus
 * 60, computed once in the constructor. A cell shows the application's first image if it has one,
 * otherwise its text. Tapping a cell opens ApplyInfoAct with the application id. The adapter keeps
 * the list reference that was passed to the superclass, and addItemLast and clearItemLast change
 * that list, so callers must refresh the grid afterwards.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.TopicJoinModel;
import com.melvobex.tanew.ui.activity.ApplyInfoAct;
import com.melvobex.tanew.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题申请列表adapter
 */
public class TopicApplyGridViewAdapter extends CommonAdapter<TopicJoinModel> {
    private Context context;
    /**
     * For example, a phone width of 1080 gives (1080-60)/3 = 340 px per side.
     */
    private int viewHeightWidth = 0;
    /**
     * Holds the same reference passed to the superclass constructor, and the add and clear methods
     * mutate it in place.
     */
    private List<TopicJoinModel> mDatas = null;
    /**
     * Grows with the image URLs of each appended batch; clearItemLast leaves it untouched.
     */
    private List<String> list = new ArrayList<>();
    //话题标题
    private String title = "";

    public TopicApplyGridViewAdapter(Context context, List<TopicJoinModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;
        viewHeightWidth = (int) ((MyApplication.getPhoneWidth() - 60.0) / 3.0);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void convert(ViewHolder helper, final TopicJoinModel item) {
        TextView topic_tv_Content = (TextView) helper.getView(R.id.topic_tv_Content);
        SimpleDraweeView topic_iv_Content = (SimpleDraweeView) helper.getView(R.id.topic_iv_Content);
        LinearLayout topic_layout = (LinearLayout) helper.getView(R.id.topic_layout);
        // An empty image list switches the cell to text mode; a null list throws here.
        if (item.getImg_data().size() != 0) {
            // Both branches set size and visibility for both views, so a recycled cell never keeps
            // the other mode's look.
            topic_iv_Content.setLayoutParams(new LinearLayout.LayoutParams(viewHeightWidth, viewHeightWidth));
            topic_iv_Content.setVisibility(View.VISIBLE);
            topic_tv_Content.setVisibility(View.GONE);
            UserUtils.setImage(item.getImg_data().get(0).getImgurl(), topic_iv_Content);
        } else {
            topic_tv_Content.setLayoutParams(new LinearLayout.LayoutParams(viewHeightWidth, viewHeightWidth));
            topic_iv_Content.setVisibility(View.GONE);
            topic_tv_Content.setVisibility(View.VISIBLE);
            topic_tv_Content.setText(item.getContent());
        }

        topic_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        ApplyInfoAct.class);
                intent.putExtra(ApplyInfoAct.join_ID, item.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the field, so this.mDatas is the adapter's list and mDatas is the
     * incoming batch whose URLs are recorded.
     */
    public void addItemLast(List<TopicJoinModel> mDatas) {
        this.mDatas.addAll(mDatas);
        for (int i = 0; i < mDatas.size(); i++) {
            list.add(mDatas.get(i).getImage_url());
        }
    }


    /**
     * Replaces the list contents in place, keeping the reference shared with the superclass.
     */
    public void clearItemLast(List<TopicJoinModel> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
    }


}
