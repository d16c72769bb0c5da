/*
 * Topic detail screen. It fetches the topic header (name, join count, media type) and a paged list
 * of join posts. Taps on a post's children trigger like or unlike, private chat, delete
 * confirmation or report. Pull-down reloads page 1 and replaces the list; pull-up asks for the
 * page after the last one that loaded successfully. A new post returned by the join screen is
 * inserted at the top without a reload. On scroll, a static playing-video position is compared
 * with the visible rows so playback stops once that row leaves the screen.
 */
package com.telvetro.tata.ui.topic.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.entity.TopicDetail;
import com.telvetro.tata.entity.TopicJoinList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.inform.InformDialog;
import com.telvetro.tata.ui.topic.detail.adapter.TopicDetailAd;
import com.telvetro.tata.ui.topic.detail.adapter.listener.PlayVideoListener;
import com.telvetro.tata.ui.topic.detail.child.DeleteTopicJoinDialog;
import com.telvetro.tata.ui.topic.detail.join.TopicJoinImageAc;
import com.telvetro.tata.ui.topic.detail.join.TopicJoinVideoAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题详情: 话题名和参与数, 参与的动态列表(点赞, 私聊, 删除自己的, 举报), 参与话题
 */
@SetContentView(R.layout.ac_topic_detail)
public class TopicDetailAC extends TaTaAc implements OnChildViewClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * 列表中正在播放视频的位置, -1为没有
	 */
	public static int PLAYING_VIDEO_POSITION = -1;

	/**
	 * Identifies the join screen's answer in onActivityResult.
	 */
	private static final int REQUEST_JOIN_CODE = 0x1D0;
	/**
	 * Sent as size with every list request.
	 */
	private static final int PAGE_SIZE = 20;

	@FindView
	private PullToRefreshView prv_topic_detail;
	@FindView
	private ListView lv_topic_detail;
	@FindView
	private TextView tv_topic_name, tv_topic_number;

	private TopicDetailAd topicDetailAd;
	private ArrayList<ItemTopicJoin> itemTopicJoins = new ArrayList<>();
	private TopicDetail.TopicInfo topicInfo;
	private String topicID, mediaType;
	/**
	 * isOnlySelf is sent as is_self 1 or 0. isClearData tells the next list response to replace
	 * the list instead of appending to it.
	 */
	private boolean isOnlySelf, isClearData;
	/**
	 * pager_index is the page being requested; loaded_index is the last page that loaded
	 * successfully. Example: after pages 1 and 2 load, a pull-up asks for page 3. If that request
	 * fails, loaded_index stays 2 and the next pull-up asks for page 3 again.
	 */
	private int pager_index = 1;
	private int loaded_index = 0;
	/**
	 * Set in onChildViewClick and read later, when the delete dialog's confirm arrives through
	 * onClick.
	 */
	private int clickItemIndex;

	private InformDialog informDialog;
	private DeleteTopicJoinDialog deleteTopicJoinDialog;

	@Override
	protected void initViews() {
		// Values from the extras fill the header before the detail request returns. A media type
		// given here is kept even after the server answers.
		topicID = intent.getStringExtra("key_topic_id");
		mediaType = intent.getStringExtra("key_topic_media_type");
		isOnlySelf = intent.getBooleanExtra("key_topic_is_self", false);
		String title = intent.getStringExtra("key_topic_name");
		setTitleBar(R.mipmap.icon_prev, getString(R.string.topic_detail), -1);
		setTopicHeader(title, intent.getIntExtra("key_topic_content_number", 0));

		setViewsClickByID(R.id.ll_topic_join_user, R.id.btn_join_topic);
		prv_topic_detail.setOnHeaderRefreshListener(this);
		prv_topic_detail.setOnFooterRefreshListener(this);
		topicDetailAd = new TopicDetailAd(activity, this, true);
		lv_topic_detail.setAdapter(topicDetailAd);
		lv_topic_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 正在播放的视频滚出屏幕时停止播放
				if (PlayVideoListener.INSTANCE != null && (PLAYING_VIDEO_POSITION < firstVisibleItem
						|| PLAYING_VIDEO_POSITION > firstVisibleItem + visibleItemCount - 1)) {
					PlayVideoListener.INSTANCE.stopPlay();
				}
			}
		});
		// The two requests are independent, and either response may arrive first.
		getTopicDetail();
		getTopicJoinList();
	}

	private void setTopicHeader(String title, int joinCount) {
		// A null title is shown as an empty name rather than the text null.
		tv_topic_name.setText(getString(R.string.topic_name, title == null ? "" : title));
		tv_topic_number.setText(getString(R.string.topic_replay_number, joinCount));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped whenever the screen pauses, not only when the row scrolls away.
		if (PlayVideoListener.INSTANCE != null) {
			PlayVideoListener.INSTANCE.stopPlay();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topic_join_user:
			if (topicInfo != null) {
				TaTaIntent.getInstance().go2TopicJoinUserAc(activity, topicID, topicInfo.getUser_info());
			}
			break;
		case R.id.btn_join_topic:
			// 视频话题录视频参与, 其它话题发图文参与
			Intent in = new Intent(activity, "video".equals(mediaType) ? TopicJoinVideoAc.class : TopicJoinImageAc.class);
			in.putExtra("key_topic_id", topicID);
			// The topic owner's uid is passed only once the detail has loaded with user info;
			// otherwise the extra is absent.
			if (topicInfo != null && topicInfo.getUser_info() != null) {
				in.putExtra("key_topic_uid", topicInfo.getUser_info().getUid());
			}
			startAcForRes(in, REQUEST_JOIN_CODE);
			break;
		// 删除对话框的确定
		case R.id.tv_left:
			// clickItemIndex still holds the position set when that row's delete button was
			// tapped.
			deleteTopicJoinDialog.dismiss();
			delTopicJoin(clickItemIndex);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled join, or one with no result data, changes nothing.
		if (requestCode == REQUEST_JOIN_CODE && resultCode == RESULT_OK && data != null) {
			ItemTopicJoin itemTopicJoin = (ItemTopicJoin) data.getSerializableExtra("key_topic_item");
			if (itemTopicJoin != null) {
				// The new post goes to the top locally; the join count in the header is not
				// changed.
				itemTopicJoins.add(0, itemTopicJoin);
				topicDetailAd.setArrayList(itemTopicJoins);
			}
		}
	}

	@Override
	public void onChildViewClick(View view, int position, String tag) {
		// Out-of-range positions, for example from a list that has shrunk, are ignored before any
		// state changes.
		if (position < 0 || position >= itemTopicJoins.size()) {
			return;
		}
		clickItemIndex = position;
		ItemTopicJoin itemTopicJoin = itemTopicJoins.get(position);
		if (view.getId() == R.id.ibtn_heart) {
			// An is_digg of 0 means not yet liked, so a like is requested; any other value
			// requests an unlike.
			diggTopicJoin(itemTopicJoin.getIs_digg() == 0, position);
		} else if (TopicDetailAd.CLICK_TYPE_CHAT.equals(tag)) {
			TaTaIntent.getInstance().go2MsgChatAc(activity, itemTopicJoin.getUid(), itemTopicJoin);
		} else if (TopicDetailAd.CLICK_TYPE_DEL.equals(tag)) {
			if (deleteTopicJoinDialog == null) {
				deleteTopicJoinDialog = new DeleteTopicJoinDialog(activity, this);
			}
			deleteTopicJoinDialog.show();
		} else {
			// Any child click that is not the heart, chat or delete opens the report dialog, which
			// is created once and reused.
			if (informDialog == null) {
				informDialog = new InformDialog(activity);
			}
			informDialog.show(itemTopicJoin.getId(), itemTopicJoin.getUid());
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always restarts at page 1 and marks the next response to replace the list.
		pager_index = 1;
		isClearData = true;
		getTopicJoinList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up continues from the last page that loaded, not from the last page requested.
		pager_index = loaded_index + 1;
		isClearData = false;
		getTopicJoinList();
	}

	// ---------------------------------------------------------------------------------- 网络请求类

	private void getTopicDetail() {
		network(new TaTaStringRequest(0, "https://app.backend.example/topic/index/detail", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Base<TopicDetail> base = getGson().fromJson(response, new TypeToken<Base<TopicDetail>>() {
				}.getType());
				// On success the server's title and count overwrite the header built from the
				// extras.
				if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
					topicInfo = base.getData().getTopic_info();
					if (topicInfo != null) {
						if (TextUtils.isEmpty(mediaType)) {
							mediaType = topicInfo.getMedia_type();
						}
						setTopicHeader(topicInfo.getTitle(), topicInfo.getJoin_count());
					}
				} else {
					showToast(base.getError());
				}
			}
		}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				params.put("topic_id", topicID);
				return encrypt(params);
			}
		});
	}

	private void getTopicJoinList() {
		network(new TaTaStringRequest(0, "https://app.backend.example/topic/join/list", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The indicator matching the request kind is stopped before parsing, so it also
				// ends when the server reports an error.
				if (isClearData) {
					prv_topic_detail.onHeaderRefreshComplete();
				} else {
					prv_topic_detail.onFooterRefreshComplete();
				}
				Base<TopicJoinList> base = getGson().fromJson(response, new TypeToken<Base<TopicJoinList>>() {
				}.getType());
				if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
					// Only a successful response advances the loaded page.
					loaded_index = pager_index;
					if (isClearData) {
						// Old items are cleared only on success, so a failed pull-down keeps the
						// current list. The flag is reset so that later pages append.
						itemTopicJoins.clear();
						isClearData = false;
					}
					// A null list, such as past the last page, adds nothing but still refreshes
					// the adapter.
					if (base.getData().getList() != null) {
						itemTopicJoins.addAll(base.getData().getList());
					}
					topicDetailAd.setArrayList(itemTopicJoins);
				} else {
					showToast(base.getError());
				}
			}
		}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				params.put("topic_id", topicID);
				params.put("is_self", isOnlySelf ? "1" : "0");
				params.put("page", String.valueOf(pager_index));
				params.put("size", String.valueOf(PAGE_SIZE));
				return encrypt(params);
			}
		});
	}

	private void diggTopicJoin(final boolean is_digg, final int position) {
		final ItemTopicJoin itemTopicJoin = itemTopicJoins.get(position);
		String url = is_digg ? "https://app.backend.example/topic/join/do-digg"
				: "https://app.backend.example/topic/join/cancel-digg";
		network(new TaTaStringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Base base = getGson().fromJson(response, new TypeToken<Base>() {
				}.getType());
				if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
					// Counts are adjusted locally rather than reloaded. An unlike never takes the
					// count below 0.
					if (is_digg) {
						itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() + 1);
					} else if (itemTopicJoin.getLove_count() > 0) {
						itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() - 1);
					}
					itemTopicJoin.setIs_digg(is_digg ? 1 : 0);
					topicDetailAd.notifyDataSetChanged();
				} else {
					showToast(base.getError());
				}
			}
		}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				params.put("topic_join_id", itemTopicJoin.getId());
				return encrypt(params);
			}
		});
	}

	private void delTopicJoin(int position) {
		// The item is captured now, and removed by reference after the response, so the right post
		// goes even if positions have shifted meanwhile.
		final ItemTopicJoin itemTopicJoin = itemTopicJoins.get(position);
		network(new TaTaStringRequest("https://app.backend.example/topic/join/do-del", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Base base = getGson().fromJson(response, new TypeToken<Base>() {
				}.getType());
				if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
					showToast(R.string.delete_success);
					itemTopicJoins.remove(itemTopicJoin);
					topicDetailAd.setArrayList(itemTopicJoins);
				} else {
					showToast(base.getError());
				}
			}
		}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				params.put("topic_join_id", itemTopicJoin.getId());
				return encrypt(params);
			}
		});
	}
}
