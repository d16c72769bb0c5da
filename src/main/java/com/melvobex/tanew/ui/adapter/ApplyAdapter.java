/*
 * Binds a list of users to rows showing avatar, nickname, sex, intro and a follow button whose
 * icon reflects the following status. Follow taps go to the listener passed to the constructor,
 * with the row position and model, so the caller performs the follow action. Avatar taps open that
 * user's profile by uid.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.RegularExpressionUtil;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.util.UserUtils;

import java.util.List;

public class ApplyAdapter extends CommonAdapter<UserModel>{


	/**
	 * 被点击关注的监听
	 *
	 */
	public interface OnAttentionClickListener {
		public void onItemAttentionClick(int itemPosition,UserModel model);
	}
	/**
	 * Must be non-null whenever a follow button can be tapped, since the click calls it directly.
	 */
	private OnAttentionClickListener onAttentionClickListener;

	public ApplyAdapter(Context context, List<UserModel> mDatas,
						int itemLayoutId,OnAttentionClickListener onAttentionClickListener) {
		super(context, mDatas, itemLayoutId);
		this.onAttentionClickListener = onAttentionClickListener;
	}



	@Override
	public void convert(ViewHolder helper, UserModel item,final int position) {
		final SimpleDraweeView applylist_iv_HeadPic= helper.getView(R.id.applylist_iv_HeadPic);
		TextView applylist_tv_Name= helper.getView(R.id.applylist_tv_Name);
		TextView applylist_tv_Sex= helper.getView(R.id.applylist_tv_Sex);
		TextView applylist_tv_Intro= helper.getView(R.id.applylist_tv_Intro);
		TextView applylist_tv_Attention= helper.getView(R.id.applylist_tv_Attention);
		// Final copy captured by the click listeners. Listeners are reattached on every bind, so
		// they always refer to the item currently shown.
		final UserModel userModel=item;
		UserUtils.setHeadImage(item,applylist_iv_HeadPic);
		applylist_tv_Name.setText(item.getNickname());
		String sex=item.getSex();
		applylist_tv_Sex.setText(sex);
		applylist_tv_Intro.setText(RegularExpressionUtil.checkNull(item.getIntro()));
		applylist_tv_Attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAttentionClickListener.onItemAttentionClick(position,userModel);
			}
		});

		// A following value of "1" selects the icon_attention_people2 drawable, anything else
		// icon_attention_people. getLove_status() and its following value must be non-null,
		// because equals is called on it. Both branches set the drawable, so the icon never
		// depends on what the view showed before.
		if(item.getLove_status().getFollowing().equals("1")){
			applylist_tv_Attention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attention_people2,0,0,0);
		}else{
			applylist_tv_Attention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attention_people,0,0,0);
		}

		applylist_iv_HeadPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentControl.IntentToUserInfo(mContext,userModel.getUid());
			}
		});
	}



}
