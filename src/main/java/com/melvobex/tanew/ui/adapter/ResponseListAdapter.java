/*
 * Shows a user's responses as an image with text. A tap on the image is routed by the item's table
 * value: "topic" opens ApplyInfoAct with the row id under ApplyInfoAct.join_ID, and "meet" opens
 * MeetAct with meet_id and uid. Any other value opens nothing.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.model.UserResponsesMsgModel;
import com.melvobex.tanew.ui.activity.ApplyInfoAct;
import com.melvobex.tanew.ui.activity.MeetAct;

import java.util.List;

/**
 * 用户评论列表adapter
 *
 */
public class ResponseListAdapter extends CommonAdapter<UserResponsesMsgModel> {
	protected Context context;

	public ResponseListAdapter(Context context, List<UserResponsesMsgModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder, final UserResponsesMsgModel item) {
		SimpleDraweeView reponselist_iv_PicBg = (SimpleDraweeView) holder.getView(R.id.reponselist_iv_PicBg);
		TextView reponselist_tv_Content = (TextView) holder.getView(R.id.reponselist_tv_Content);
		reponselist_iv_PicBg.setImageURI(Uri.parse(item.getImg()));
		reponselist_tv_Content.setText(item.getContent());
		reponselist_iv_PicBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null table value throws on the equals calls below.
				String type = item.getTable();
				Intent i = new Intent();
				if (type.equals("topic")) {// 话题详情
					i.setClass(context, ApplyInfoAct.class);
					i.putExtra(ApplyInfoAct.join_ID, item.getRow_id());
				} else if (type.equals("meet")) {
					i.setClass(context, MeetAct.class);
					i.putExtra("meet_id", item.getRow_id());
					i.putExtra("uid", item.getUid());
				}
				// The component is null only when neither branch set a class, and then no activity
				// starts.
				if (i.getComponent() != null) context.startActivity(i);
			}
		});
	}
}
