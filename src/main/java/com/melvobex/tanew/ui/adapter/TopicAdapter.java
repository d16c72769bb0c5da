/*
 * Binds hot-topic cards with a label, title, content wrapped in '#', join count, love count and an
 * image loaded through UserUtils.setImage. The heart icon is filled or empty depending on is_digg.
 * Tapping the card layout opens TopicAct with the topic_id extra.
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
import com.melvobex.tanew.model.TopicListModel;
import com.melvobex.tanew.ui.activity.TopicAct;
import com.melvobex.tanew.util.UserUtils;

import java.util.List;

/**
 * 热门话题adapter
 *
 */
public class TopicAdapter extends CommonAdapter<TopicListModel> {
	private Context context;

	public TopicAdapter(Context context, List<TopicListModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder, final TopicListModel item) {
		LinearLayout topic_Layout = (LinearLayout) holder.getView(R.id.Topic_Layout);
		TextView topiclist_tv_Title = (TextView) holder.getView(R.id.Topic_tv_Title);
		TextView topiclist_tv_Content = (TextView) holder.getView(R.id.Topic_tv_Content);
		TextView topic_tv_TopicType = (TextView) holder.getView(R.id.Topic_tv_TopicType);
		TextView topiclist_tv_love = (TextView) holder.getView(R.id.Topic_tv_LoveNum);
		TextView topiclist_tv_Num = (TextView) holder.getView(R.id.Topic_tv_JoinNum);
		SimpleDraweeView topiclist_iv_PicBg = (SimpleDraweeView) holder.getView(R.id.Topic_Sdv_Pic);
		/** 设置话题类型 **/
		topic_tv_TopicType.setText(item.getLable());
		/** 设置标题和内容 **/
		topiclist_tv_Title.setText(item.getTitle());
		// The content is wrapped in '#' markers, e.g. "travel" is shown as "#travel#".
		topiclist_tv_Content.setText("#" + item.getContent() + "#");
		topiclist_tv_Num.setText(item.getJoin_count());
		/** 设置爱情 **/
		if (item.getIs_digg().equals("1")) {
			// Only is_digg "1" shows icon_love2, and any other value shows icon_love1; a null
			// is_digg throws here.
			topiclist_tv_love.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love2, 0, 0, 0);
		} else {
			topiclist_tv_love.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love1, 0, 0, 0);
		}
		topiclist_tv_love.setText(item.getLove_count());
		/** 设置图片*/
		UserUtils.setImage((item.getImage_url()),topiclist_iv_PicBg);
		// Only the outer layout is clickable; the image and text views have no listeners of their
		// own.
		topic_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The topic id is the only extra, so TopicAct receives nothing else from this
				// card.
				Intent intent = new Intent(context, TopicAct.class);
				intent.putExtra("topic_id", item.getTopic_id());
				context.startActivity(intent);
			}
		});
	}


}
