/*
 * Screen listing the users who joined a topic in a four-column grid, with the topic creator shown
 * in a separate header row that opens the creator's user space. Pages come from a GET request
 * whose parameters go through encrypt. Pull-down reloads page 1 and replaces the list; pull-up
 * asks for the page after the last successful one and appends it. isClearData both picks which
 * refresh indicator to complete and tells the response handler to clear old items. The creator is
 * removed from each page so they are not listed twice.
 */
package com.telvetro.tata.ui.topic.detail.child;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.PullToRefreshView;
import cn.zy.views.PullToRefreshView.OnFooterRefreshListener;
import cn.zy.views.PullToRefreshView.OnHeaderRefreshListener;
import cn.zy.views.RoundImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemUserInfo;
import com.telvetro.tata.entity.TopicJoinUser;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.topic.detail.join.adapter.TopicJoinUserAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_topic_join_user)
public class TopicJoinUserAc extends TaTaAc implements OnHeaderRefreshListener,
		OnFooterRefreshListener {

	public static final String KEY_TOPIC_ID = "key_topic_id";
	public static final String KEY_TOPIC_CREATE_USER = "key_topic_create_user";

	@FindView
	private PullToRefreshView prv_topic_join_user;
	@FindView
	private RecyclerView rv_topic_join_user;

	@FindView
	private RoundImageView riv_create_head;
	@FindView
	private TextView tv_create_name;
	@FindView
	private TextView tv_create_type;

	/**
	 * pager_index is the page being requested; loaded_index is the last page that succeeded, 0
	 * before any.
	 */
	private int pager_index = 1;
	private int loaded_index = 0;
	private ItemUserInfo topicCreateUser;
	private boolean isClearData;
	private TopicJoinUserAd topicJoinUserAd;
	private String topicID;

	/**
	 * Accumulates all loaded pages and is handed to the adapter again after each change.
	 */
	private ArrayList<ItemUserInfo> itemTopicJoinUsers = new ArrayList<ItemUserInfo>();

	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.to_be_with), null);
		setViewsClickByID(R.id.ll_topic_create_user);
		topicID = intent.getStringExtra(KEY_TOPIC_ID);
		topicCreateUser = (ItemUserInfo) intent
				.getSerializableExtra(KEY_TOPIC_CREATE_USER);
		// Without a creator extra, the header stays blank, tapping it does nothing, and no user is
		// filtered from the pages.
		if (topicCreateUser != null) {
			displayImage(topicCreateUser.getAvatar(), riv_create_head);
			tv_create_type.setText(topicCreateUser.getSex());
			tv_create_name.setText(topicCreateUser.getUname());
		}
		prv_topic_join_user.setOnHeaderRefreshListener(this);
		prv_topic_join_user.setOnFooterRefreshListener(this);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
		rv_topic_join_user.setLayoutManager(gridLayoutManager);
		topicJoinUserAd = new TopicJoinUserAd(activity);
		rv_topic_join_user.setAdapter(topicJoinUserAd);
		// Image loading pauses while the grid scrolls and resumes once it is idle.
		rv_topic_join_user.addOnScrollListener(new RecyclerView.OnScrollListener() {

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
		// First load: page 1 with isClearData false, so the footer indicator is completed and
		// results are appended to the empty list.
		getJoinUserList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_topic_create_user) {
			if (topicCreateUser != null) {
				TaTaIntent.getInstance().go2UserSpaceAc(activity,
						topicCreateUser.getUid());
			}
		} else {
			super.onClick(v);
		}
	}

	private void getJoinUserList() {
		network(new TaTaStringRequest(Request.Method.GET,
				"https://api.app.example/topic/index/join-list", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Completes whichever indicator started this request, header for a reload and
				// footer otherwise.
				if (isClearData) {
					prv_topic_join_user.onHeaderRefreshComplete();
				} else {
					prv_topic_join_user.onFooterRefreshComplete();
				}
				Base<TopicJoinUser> base = getGson().fromJson(
						response, new TypeToken<Base<TopicJoinUser>>() {
						}.getType());
				if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
					// Advanced only on success, so a failed page is retried. Example: pages 1–2
					// loaded, page 3 fails, and the next pull-up asks for page 3 again.
					loaded_index = pager_index;
					if (isClearData) {
						itemTopicJoinUsers.clear();
						topicJoinUserAd
								.setItemTopicJoinUsers(itemTopicJoinUsers);
						isClearData = false;
					}
					ArrayList<ItemUserInfo> res_list = base.getData().getList();
					// An empty or missing page leaves the list unchanged.
					if (null != res_list && res_list.size() > 0) {
						final int size = res_list.size();
						// drop the topic creator, who is shown separately
						for (int i = 0; i < size; i++) {
							if (topicCreateUser != null && res_list
									.get(i)
									.getUid()
									.equals(topicCreateUser
											.getUid())) {
								// Only the first match is removed, and the loop ends right away,
								// so it never indexes past the shortened list.
								res_list.remove(i);
								break;
							}
						}
						itemTopicJoinUsers.addAll(res_list);
						topicJoinUserAd
								.setItemTopicJoinUsers(itemTopicJoinUsers);
					}
				} else {
					// A non-success code shows the server's error text and keeps the existing
					// items.
					TopicJoinUserAc.this.showToast(base.getError());
				}
			}
		}, new TaTaVolleyErrorListener(activity,
				prv_topic_join_user)) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid",
						TaTaApplication.getInstance()
								.getUserId_2());
				params.put("topic_id", topicID);
				// page and size select the slice; size is a fixed per-page constant.
				params.put("page", String.valueOf(pager_index));
				params.put("size",
						String.valueOf(TaTaConstants.USER_LIST_SIZE_PER_PAGE));
				return encrypt(params);
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Set before the request so the response clears the old items before adding page 1.
		isClearData = true;
		pager_index = 1;
		getJoinUserList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the page after the last one that loaded and appends it to the existing items.
		pager_index = loaded_index + 1;
		isClearData = false;
		getJoinUserList();
	}
}
