/*
 * Binds user rows that show an avatar, nickname, sex, intro and a follow icon. A tap on the follow
 * icon goes to the OnAttentionClickListener given at construction, which receives the row position
 * and item. A tap on the avatar opens that user's info through IntentControl.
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

public class ListAdapter extends CommonAdapter<UserModel> {
	private OnAttentionClickListener onAttentionClickListener;

	public ListAdapter(Context context, List<UserModel> mDatas, int itemLayoutId,OnAttentionClickListener onAttentionClickListener) {
		super(context, mDatas, itemLayoutId);
		// The listener is not checked; if it is null, a tap on the follow icon throws
		// NullPointerException.
		this.onAttentionClickListener=onAttentionClickListener;
	}

	@Override
	public void convert(final ViewHolder helper, final UserModel item,final int position) {
		SimpleDraweeView applylist_iv_HeadPic = (SimpleDraweeView) helper.getView(R.id.applylist_iv_HeadPic);
		TextView applylist_tv_Name = (TextView) helper.getView(R.id.applylist_tv_Name);
		TextView applylist_tv_Sex = (TextView) helper.getView(R.id.applylist_tv_Sex);
		TextView applylist_tv_Intro = (TextView) helper.getView(R.id.applylist_tv_Intro);
		TextView applylist_tv_Attention = (TextView) helper.getView(R.id.applylist_tv_Attention);

		/** 设置头像 **/
		UserUtils.setHeadImage(item,applylist_iv_HeadPic);
		/** 设置昵称 **/
		applylist_tv_Name.setText(item.getNickname());
		/** 设置性别 **/
		applylist_tv_Sex.setText(item.getSex());
		/** 设置签名 **/
		applylist_tv_Intro.setText(RegularExpressionUtil.checkNull(item.getIntro()));
		
		/** 设置关注 **/
		if(item.getFollow_state().getFollowing().equals("1")){
			// Only a following value of "1" shows the second icon, and any other value shows the
			// plain one; a null follow state throws here.
			applylist_tv_Attention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attention_people2, 0, 0, 0);
		}else{
			applylist_tv_Attention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attention_people, 0, 0, 0);
		}
		
		applylist_tv_Attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter changes no state itself, so the listener must update the item and
				// refresh the list.
				onAttentionClickListener.onItemAttentionClick(position, item);
			}
		});

		applylist_iv_HeadPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// mContext comes from CommonAdapter, not from a field of this class.
				IntentControl.IntentToUserInfo(mContext, item.getUid());
			}
		});
	}
	
	public interface OnAttentionClickListener{
		void onItemAttentionClick(int position,UserModel item);
	}

}
