/*
 * Shows one user's card in a nearby-users pager: big avatar, name, distance, sex, like count and
 * gift count, with buttons to like, send a gift, chat, or open the user's space. The user and its
 * row position arrive as fragment arguments from newInstance. A like goes to the server and its
 * reply comes back on the handler, which updates the card and the adapter row and notifies
 * observers. While the view exists the fragment is registered as an observer for codes 3 and 4;
 * update raises the gift count when a code-3 notice names this user.
 */
package com.melvobex.tanew.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.NumUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.GiftListAct;
import com.melvobex.tanew.ui.activity.control.EmactMessageControl;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.Observer;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.IndexStaggeredAdapter;
import com.melvobex.tanew.util.JsonUtil;
import com.melvobex.tanew.util.UserUtils;

/*** 发现大装置内部
 */
public class NearBigFragment extends BaseFragment implements View.OnClickListener,Observer{

	/**
	 * Index of this user's row in the list adapter, used to push a new like count back to that
	 * row.
	 */
	private int position = 0;
	private UserModel userModel = null;
	private View view = null;
	private View view_line = null;
	private TextView nearBig_tv_Name = null;
	private TextView nearBig_tv_Juli = null;
	private TextView nearBig_tv_Sex = null;
	private TextView nearBig_tv_Praise = null;
	private TextView nearBig_tv_Gift = null;
	private LinearLayout nearBig_lay_Chat = null;
	private LinearLayout nearBig_lay_PersonalSpace = null;
	private SimpleDraweeView nearBig_iv_Image = null;
	
	/**
	 * Message.what for the like reply.
	 */
	public final static int DOLIKE = 1;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On success the icon switches to the highlighted state and the count comes from
			// "love_count" in the reply. The new count is pushed to the adapter row at this
			// position, and observers registered under code 4 are notified with this uid.
			// The reply may come after the fragment is detached, so the view's context stands in
			// for getActivity().
			case DOLIKE:
				if(JsonUtil.checkJsonCode(msg.obj.toString(),view.getContext())){
					ToastUtil.showLongToast(view.getContext(), "点赞成功!");
					nearBig_tv_Praise.setCompoundDrawablesWithIntrinsicBounds(view.getContext().getResources().getDrawable(
				    		  R.drawable.agree_icon_btn_high),null,null,null);
					String count = JsonUtil.getData(msg.obj.toString(), "love_count");
					nearBig_tv_Praise.setText(count);
					IndexStaggeredAdapter.updataDolike(position,count);
					EmactMessageControl.Dolove(userModel.getUser_ease().getEase_username(),userModel.getAvatar_small().getSrc(),
							userModel.getNickname(), userModel.getUid());
					ObserverControl.changeSubject(null, 4, userModel.getUid());
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Packs the user and row position into the arguments that initData reads; position is stored
	 * as a boxed Integer and read back with getInt.
	 */
	public static NearBigFragment newInstance(int num,UserModel userModel){
		
		NearBigFragment fragment = new NearBigFragment();
		Bundle bundle = new  Bundle();
		bundle.putSerializable("UserModel", userModel);
		bundle.putSerializable("position", num);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData runs only when the view is first built, so the arguments are read and the
		// widgets filled once per cached view.
		if(view==null){
			view = inflater.inflate(R.layout.view_nearbig, container, false);
			initView(view);
			initData();
		}
		
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		// Runs on every onCreateView, and onDestroyView removes both registrations, so each view
		// lifetime has one matching pair.
		initObserver();
		
		return view;
	}
	
	private void initObserver() {
		//觀察者
		ObserverControl.addSubject(this, 3);
		ObserverControl.addSubject(this, 4);
	}

	/**
	 * 初始化组件
	 * @param v
	 */
	private void initView(View v) {
		view_line = view.findViewById(R.id.view);
		nearBig_iv_Image = (SimpleDraweeView) view.findViewById(R.id.nearBig_iv_Image);
		nearBig_tv_Name = (TextView) view.findViewById(R.id.nearBig_tv_Name);
		nearBig_tv_Juli = (TextView) view.findViewById(R.id.nearBig_tv_Juli);
		nearBig_tv_Sex = (TextView) view.findViewById(R.id.nearBig_tv_Sex);
		nearBig_tv_Praise = (TextView) view.findViewById(R.id.nearbig_tv_praise2);
		nearBig_tv_Gift = (TextView) view.findViewById(R.id.nearBig_tv_Gift);
		nearBig_lay_Chat = (LinearLayout) view.findViewById(R.id.nearBig_lay_Chat);
		nearBig_lay_PersonalSpace = (LinearLayout) view.findViewById(R.id.nearBig_lay_PersonalSpace);
		nearBig_lay_PersonalSpace.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressWarnings("static-access")
	private void initData() {
		Bundle bundle = getArguments();
		userModel = (UserModel) bundle.get("UserModel");
		position = bundle.getInt("position");
		
		// Needs userModel, so it must come after the arguments are read; for the user's own card
		// the chat button and its divider are hidden.
		isCheckMyModel();
		
		nearBig_tv_Name.setText(userModel.getNickname());
		// The distance string is divided by 1000 and rounded to 2 places, e.g. "1534" gives 1.534
		// before rounding.
		nearBig_tv_Juli.setText(""+NumUtil.roundNum(Double.parseDouble(userModel.getJuli())/1000, 2));
		nearBig_tv_Sex.setText(userModel.getSex());
		nearBig_tv_Praise.setText(userModel.getLove_count());
		nearBig_tv_Gift.setText(userModel.getGifts_count());
		
		// A loving value of "0" shows the plain like icon; any other value shows the highlighted
		// one.
		if(userModel.getLove_state().getLoving().equals(0+"")){
			nearBig_tv_Praise.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(
	    		  R.drawable.agree_icon_btn),null,null,null);
		}else{
			nearBig_tv_Praise.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(
		    		  R.drawable.agree_icon_btn_high),null,null,null);
		}
		
		// The big avatar is loaded with its stated width and height.
		UserUtils.setImage(userModel.getAvatar_big().getSrc(),nearBig_iv_Image,
				userModel.getAvatar_big().getWidth(),userModel.getAvatar_big().getHeight());
		
		nearBig_tv_Praise.setOnClickListener(this);
		nearBig_tv_Gift.setOnClickListener(this);
		nearBig_lay_Chat.setOnClickListener(this);
	}

	private void isCheckMyModel() {
		String userID = userModel.getUid();
		String myUserID = MyApplication.getMid();
		if(userID.equals(myUserID)){
			nearBig_lay_Chat.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearbig_tv_praise2://点赞
			UserStrutsProtocol.dolike(getActivity(), handler, DOLIKE, userModel.getUid());
			break;
		case R.id.nearBig_tv_Gift://送礼物
			// Sending a gift to one's own card is refused with a toast, and nothing is opened.
			if(userModel.getUid().equals(MyApplication.getMid())){
				ToastUtil.showLongToast(getActivity(), "不能送自己礼物");
				return;
			}
			Intent intent = new Intent(getActivity(),GiftListAct.class);
			intent.putExtra("uid", userModel.getUid());
			intent.putExtra("EMUsername", userModel.getUser_ease().getEase_username());
			intent.putExtra("UserAvatar", userModel.getAvatar_small().getSrc());
			intent.putExtra("UserName", userModel.getNickname());
			intent.putExtra("UserID", userModel.getUid());
			getActivity().startActivity(intent);
			break;
		case R.id.nearBig_lay_Chat://进入聊天界面
			UserUtils.intentToChatAct(getActivity(),userModel.getUid(),userModel.getNickname(),
					userModel.getAvatar_small().getSrc(),userModel.getUser_ease().getEase_username());
			break;
		case R.id.nearBig_lay_PersonalSpace://进入个人空间
			IntentControl.IntentToUserInfo(getActivity(), userModel.getUid());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only code 3 changes anything here; notices with code 4 or any other code fall to the default
	 * case.
	 */
	@Override
	public void update(Object obj,int observerVaule,String uid) {
		switch (observerVaule) {
		case 3:
			if(uid.equals(userModel.getUid())){
				// Adds one to the shown gift count when the notice is for this card's user, e.g.
				// "5" becomes "6"; the label must hold an integer.
				nearBig_tv_Gift.setText(""+(Integer.parseInt(nearBig_tv_Gift.getText().toString())+1));
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Removes the observer registrations made in initObserver.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ObserverControl.removeSubject(this, 3);
		ObserverControl.removeSubject(this, 4);
	}
}
