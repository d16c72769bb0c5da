/*
 * Profile tab fragment for the signed-in user. When the activity is created, it registers click
 * handlers and fills the header from the user info TaTaLocal returns. On every resume it requests
 * the user's detail from the server, updates follower and following counts, saves the returned
 * user info and refreshes the header, including the bean balance. Clicks open the related screens,
 * most of them also logging an analytics event. A result from the settings screen carrying a quit
 * flag sends the user to the login screen.
 */
package com.telvetro.tata.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.utils.ZYDensity;
import cn.zy.views.RoundImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.MonetaryInfo;
import com.telvetro.tata.entity.UserDetail;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.ui.user.collect.UserCollectAc;
import com.telvetro.tata.ui.user.fans.UserFansAc;
import com.telvetro.tata.ui.user.focus.UserFocusAc;
import com.telvetro.tata.ui.user.info.UserInfoAc;
import com.telvetro.tata.ui.user.pay.UserAccountAc;
import com.telvetro.tata.ui.user.setting.SettingMainAC;
import com.telvetro.tata.ui.user.topic.UserTopicAc;
import com.telvetro.tata.ui.user.tree.TreeHoleAc;
import com.telvetro.tata.utils.TaTaFile;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserMainFG extends TaTaFragment {

	/**
	 * Sent with the settings screen launch; onActivityResult reacts only when this request code
	 * comes back with RESULT_CODE_SETTING.
	 */
	public static final int REQUEST_CODE_SETTING=12335;
	public static final int RESULT_CODE_SETTING=12336;
	
	@FindView
	private RoundImageView riv_head;

	@FindView
	private TextView tv_name;

	@FindView
	private TextView tv_identity;

	@FindView
	private TextView tv_intro;

	@FindView
	private TextView tv_user_account;

	@FindView
	private TextView tv_fans_num;

	@FindView
	private TextView tv_focus_num;
	
	@FindView
	private TextView tv_edit_profile;
	
	@FindView
	private TextView tv_mark_unread;

	@Override
	protected int getRootViewID() {
		return R.layout.fg_user_main_new;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setViewsClickByID(R.id.riv_head, R.id.ll_fans, R.id.ll_focus, R.id.ll_user_topic, R.id.tv_edit_profile,
				R.id.ll_user_account, R.id.rl_tree_hole, R.id.ll_user_collect,R.id.btn_setting);
		// Balance is passed as null here, so tv_user_account keeps its layout text until the
		// network detail arrives.
		setUserInfo2Views(TaTaLocal.getInstance().getCurrentUserInfoFromDB(), null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getUserDetail();
		showNewHint();
	}
	
	/**
	 * The badge shows once per stored flag: a set flag is cleared at once, so the next resume
	 * hides the badge unless the flag is set again.
	 */
	private void showNewHint() {
		if(TaTaLocal.getInstance().isShowTreeHole()){
			TaTaLocal.getInstance().saveTreeHole(false);
			tv_mark_unread.setVisibility(View.VISIBLE);
		}else{
			tv_mark_unread.setVisibility(View.GONE);
		}
	}

	private void setUserInfo2Views(UserInfo userInfo, MonetaryInfo monetaryInfo) {
		// The avatar URL last loaded is kept as the view's tag to avoid reloading the same image
		// on every refresh.
		Object old_head_url=riv_head.getTag();
		String new_head_url=userInfo.getAvatar();
		// Loads when nothing was loaded yet, when the new URL is empty, or when it differs. For
		// example, a tag of "a.jpg" with a new URL "a.jpg" skips the load, while "b.jpg" loads and
		// replaces the tag.
		if(old_head_url==null||TextUtils.isEmpty(new_head_url)||!old_head_url.toString().equals(new_head_url)){
			ImageLoader.getInstance().displayImage(new_head_url, riv_head, TaTaConstants.USER_DISPLAY_IMAGE_OPTIONS);
			riv_head.setTag(userInfo.getAvatar());
		}
		tv_name.setText(userInfo.getUname());
		tv_identity.setText(getString(R.string.id, userInfo.getUid()));
		// Balance is updated only when monetary info is given, which happens on the server
		// response path.
		if (monetaryInfo != null)
			tv_user_account.setText(String.valueOf(monetaryInfo.getTa_beans()));
		String intro = userInfo.getIntro();
		if (!TextUtils.isEmpty(intro)&&!intro.equals(""))
			tv_intro.setText(intro);
		else
			tv_intro.setText(getString(R.string.cue_words_no_signature));
		int padding = ZYDensity.getPaddingValue(activity, 20.5, true);
		tv_intro.setPadding(padding, 0, padding, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riv_head:
			// When getUserId_2 is non-empty, the avatar opens the space for USER_ID. Otherwise the
			// last loaded avatar URL, if any, is shown full size as a one-item list at index 0.
			if(!TextUtils.isEmpty(TaTaApplication.getInstance().getUserId_2()))
				TaTaIntent.getInstance().go2UserSpaceAc(activity, TaTaApplication.USER_ID);
			else {
				Object head_url=riv_head.getTag();
				if(head_url!=null&&!TextUtils.isEmpty(head_url.toString())){
					ArrayList<String> list=new ArrayList<>();
					list.add(head_url.toString());
					TaTaIntent.getInstance().go2ShowBigPic(activity, list, 0);
				}
			}
			break;
		case R.id.rl_tree_hole:
			// Clears the stored flag and refreshes the badge before opening the screen, so the
			// badge is already hidden on return.
			TaTaLocal.getInstance().saveTreeHole(false);
			showNewHint();
			startAc(TreeHoleAc.class,false);
			break;
		case R.id.ll_fans:
			startAc(UserFansAc.class,false);
			TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "FansListClick");
			break;
		case R.id.ll_focus:
			startAc(UserFocusAc.class,false);
			TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "FollowListClick");
			break;
		case R.id.ll_user_topic:
			startAc(UserTopicAc.class,false);
			TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "UserTopicEvent");
			break;
		case R.id.ll_user_account:
			startAc(UserAccountAc.class,false);

			break;
		case R.id.btn_setting:
			TaTaIntent.getInstance().startMove(activity, new Intent(activity,SettingMainAC.class), REQUEST_CODE_SETTING);
			TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "SettingClickEvent");
			break;
		case R.id.tv_edit_profile:
			startAc(UserInfoAc.class,false);
			TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "UserDetailInfo");
			break;
		case R.id.ll_user_collect:
			startAc(UserCollectAc.class, false);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void getUserDetail() {
		// No request is made without a current user id, so the header keeps its locally filled
		// values.
		if(!TextUtils.isEmpty(TaTaApplication.USER_ID))
			network(new TaTaStringRequest(0, "https://app2.socialapp.example/user/center/detail", new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					Base<UserDetail> base=getGson().fromJson(arg0, new TypeToken<Base<UserDetail>>(){}.getType());
					// On success the counts are formatted, and the user info is saved before the
					// header is refreshed with it and the balance. Any other code shows the
					// server's error message.
					if (base.getCode()==NetworkConstants.SUCCESS_CODE) {
						tv_fans_num.setText(TaTaFile.getInstance().numberFormat(base.getData().getFollower_count()));
						tv_focus_num.setText(TaTaFile.getInstance().numberFormat(base.getData().getFollowing_count()));
						UserInfo userInfo=base.getData().getUser_info();
						userInfo.save();
						setUserInfo2Views(userInfo, base.getData().getMonetary_info());
					}
					else
						showToast(base.getError());
				}
			}, errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					// Both the requester and the visited user are the current user, and the map
					// goes through encrypt before sending.
					params.put("uid", TaTaApplication.getInstance().getUserId_2());
					params.put("visit_uid", TaTaApplication.getInstance().getUserId_2());
					return encrypt(params);
				}
			});
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Login opens only when both codes match and the settings screen set key_quit to true.
		if(requestCode==REQUEST_CODE_SETTING&&resultCode==RESULT_CODE_SETTING&&data.getBooleanExtra("key_quit", false)){
			startAc(LoginAc.class,true);
		}
	}
}
