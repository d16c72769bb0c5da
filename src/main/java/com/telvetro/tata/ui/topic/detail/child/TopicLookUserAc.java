/*
 * Screen listing users for one topic entry in a four-column grid. The child-type extra picks
 * between the view list and the digg list, which sets both the title and the endpoint. Pull-down
 * resets to page 1, unlocks the footer and replaces the list; pull-up asks for loaded_index + 1
 * and appends. An empty page locks the footer, and the empty view shows when nothing has been
 * collected. Tapping an item opens that user's space.
 */
package com.telvetro.tata.ui.topic.detail.child;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import cn.zy.views.PullToRefreshView.OnFooterRefreshListener;
import cn.zy.views.PullToRefreshView.OnHeaderRefreshListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemUserInfo;
import com.telvetro.tata.entity.RadioUser;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.user.adapter.RadioUserAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_topic_look_user)
public class TopicLookUserAc extends TaTaAc implements OnHeaderRefreshListener,
		OnChildViewClickListener, OnFooterRefreshListener {

	public final static String KEY_TOPIC_JOIN_ID = "key_topic_join_id";
	public final static String KEY_TOPIC_JOIN_CHILD_TYPE = "key_topic_join_child_type";
	/**
	 * Any child type other than TYPE_VIEW_LIST uses the digg list endpoint.
	 */
	public final static int TYPE_VIEW_LIST = 0;
	public final static int TYPE_DIGG_LIST = 1;

	@FindView
	private PullToRefreshView prv_topic_look_user;
	@FindView
	private RecyclerView rv_topic_look_user;
	private RadioUserAd radioUserAd;
	private String topicJoinID;
	private int pager_index = 1;
	private int loaded_index = 0;
	private boolean isClearData;
	private ArrayList<ItemUserInfo> itemUserInfos = new ArrayList<ItemUserInfo>();
	private int childType;

	@Override
	protected void initViews() {
		topicJoinID = intent.getStringExtra(KEY_TOPIC_JOIN_ID);
		// With the extra absent, the screen defaults to the view list.
		childType = intent.getIntExtra(KEY_TOPIC_JOIN_CHILD_TYPE,
				TYPE_VIEW_LIST);
		setTitleBar(R.mipmap.icon_prev, getString(childType == TYPE_VIEW_LIST ? R.string.topic_join_look_users
				: R.string.topic_join_good_users), null);
		// 下拉刷新
		prv_topic_look_user.setOnHeaderRefreshListener(this);
		// 上拉加载更多
		prv_topic_look_user.setOnFooterRefreshListener(this);
		// 设置空页面
		prv_topic_look_user.setEmptyTextView(R.mipmap.fish_sleep, "话题这么棒,却没人点赞,好捉急~");
		// 设置布局管理器
		rv_topic_look_user.setLayoutManager(new GridLayoutManager(activity, 4));
		rv_topic_look_user.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					ImageLoader.getInstance().resume();
				} else {
					ImageLoader.getInstance().pause();
				}
			}

		});
		// The adapter receives this same list, so later code only changes it in place and calls
		// notifyDataSetChanged.
		radioUserAd = new RadioUserAd(activity, this, itemUserInfos);
		rv_topic_look_user.setAdapter(radioUserAd);
		getUserList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pager_index = 1;
		isClearData = true;
		// An earlier empty page may have locked the footer; a reload unlocks it.
		prv_topic_look_user.setLockFooter(false);
		getUserList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pager_index = loaded_index + 1;
		isClearData = false;
		getUserList();
	}

	private void getUserList() {
		String url;
		if (childType == TYPE_VIEW_LIST) {
			url = "https://api.app.example/topic/join/view-list";
		} else {
			url = "https://api.app.example/topic/join/digg-list";
		}
		network(new TaTaStringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (isClearData) {
							prv_topic_look_user.onHeaderRefreshComplete();
						} else {
							prv_topic_look_user.onFooterRefreshComplete();
						}
						// Parse failures or a null data block land in the catch and show a generic
						// error toast.
						try {
							Base<RadioUser> base = getGson().fromJson(
									response,
									new TypeToken<Base<RadioUser>>() {
									}.getType());
							if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
								if (isClearData) {
									itemUserInfos.clear();
									radioUserAd.notifyDataSetChanged();
									isClearData = false;
								}
								final ArrayList<ItemUserInfo> list = base
										.getData().getList();
								// Advanced even when the page is empty. Example: page 3 returns
								// nothing, so loaded_index becomes 3 and the footer locks until a
								// pull-down resets it.
								loaded_index = pager_index;
								if (null != list && !list.isEmpty()) {
									itemUserInfos.addAll(list);
									radioUserAd.notifyDataSetChanged();
								} else {
									prv_topic_look_user.setLockFooter(true);
								}
								// Checked against the whole collected list, not just this page, so
								// an empty later page keeps earlier items visible.
								if (itemUserInfos.size() == 0) {
									prv_topic_look_user.showEmptyView();
								} else {
									prv_topic_look_user.hideEmptyView();
								}
							} else {
								showToast(base.getError());
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("network error");
						}
					}
				}, new TaTaVolleyErrorListener(activity, prv_topic_look_user)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				params.put("topic_join_id", topicJoinID);
				// Page and size are sent as decimal strings.
				params.put("page", pager_index + "");
				params.put("size", TaTaConstants.USER_LIST_SIZE_PER_PAGE + "");
				return encrypt(params);
			}
		});
	}

	@Override
	public void onChildViewClick(View view, int position, String tag) {
		// The adapter position indexes itemUserInfos directly; a null entry only refreshes the
		// adapter.
		final ItemUserInfo itemUserInfo = itemUserInfos.get(position);
		if (itemUserInfo != null) {
			TaTaIntent.getInstance().go2UserSpaceAc(activity,
					itemUserInfo.getUid());
		} else {
			radioUserAd.notifyDataSetChanged();
		}
	}
}
