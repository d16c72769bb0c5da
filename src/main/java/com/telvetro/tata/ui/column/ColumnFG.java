/*
 * Shows a paged, pull-to-refresh list of home column entries and a small player bar for the
 * current radio. getColumnList fetches one page at a time into homeColumns, which the adapter
 * shares. pageNum, isClearData and isLoadMore decide whether a reply replaces or extends the list,
 * and whether scrolling to the end asks for the next page. Tapping a row opens a radio, topic,
 * column or banner target; radio taps first fill the shared RadioPlayHelper.PLAYING_RADIO.
 * PlayEvent callbacks drive the rotating play button, and the prev and next buttons ask the server
 * for a neighbouring radio.
 */
package com.telvetro.tata.ui.column;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.anim.AnimRotate;
import cn.zy.anim.AnimationUtil;
import cn.zy.inject.inter.FindView;
import cn.zy.utils.ZYDensity;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.HomeColumn;
import com.telvetro.tata.entity.ItemHomeColumn;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.entity.RadioDetail;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.column.adapter.ColumnAdapter;
import com.telvetro.tata.ui.column.helper.RadioViewHolder;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 电台栏目
 */

public class ColumnFG extends TaTaFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	@FindView
	private View v_status_bar;
	@FindView
	private SwipeRefreshLayout srl_column;
	@FindView
	private TextView tv_new_column_hint;
	@FindView
	private StickyListHeadersListView slv_column;
	private ColumnAdapter columnAdapter;
	/**
	 * Backing list handed to the adapter when it is created; it is cleared and appended in place,
	 * and onItemClick reads from it by position.
	 */
	private ArrayList<ItemHomeColumn> homeColumns = new ArrayList<ItemHomeColumn>();
	/**
	 * 1-based page that getColumnList asks for next; undoPageRequest rolls it back when a request
	 * fails.
	 */
	private int pageNum = 1;
	@FindView
	private View layout_radio_playing;
	private RadioViewHolder radioViewHolder;
	@FindView
	private ImageButton ibtn_playing_round;
	private AnimRotate animRotate;
	@FindView
	private ImageButton ibtn_all_search,
			ibtn_radio_play_prev, ibtn_radio_play_next;
	/**
	 * When true, the next successful reply clears homeColumns before appending, so a refresh
	 * replaces the rows instead of extending them.
	 */
	private boolean isClearData = false;
	/**
	 * Blocks scroll-triggered paging while true. It starts true so nothing pages before the first
	 * reply, is set true while a request is pending, and stays true after a short page.
	 */
	private boolean isLoadMore = true;

	@Override
	protected int getRootViewID() {
		return R.layout.fg_column;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// From KitKat on, the placeholder view takes the status bar's height so the content starts
		// below it; on older versions it is removed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			v_status_bar.setVisibility(View.VISIBLE);
			v_status_bar.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, ZYDensity
							.getStatusBarHeight(activity)));
		} else
			v_status_bar.setVisibility(View.GONE);
		setViewsClick(tv_new_column_hint, ibtn_playing_round,
				ibtn_all_search, ibtn_radio_play_prev, ibtn_radio_play_next);

		radioViewHolder = new RadioViewHolder(activity, layout_radio_playing);
		animRotate = new AnimRotate(ibtn_playing_round);

		srl_column.setColorSchemeResources(R.color.bg_top,
				R.color.bg_chat_sent, R.color.txt_live_gift);
		srl_column.setOnRefreshListener(this);

		columnAdapter = new ColumnAdapter(activity, homeColumns);
		slv_column.setAdapter(columnAdapter);
		slv_column.setOnItemClickListener(this);
		slv_column.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				// The last row is visible and no request is pending. The flag is set first so
				// later scroll callbacks during the request don't fetch the same page again; the
				// reply is then appended.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& !isLoadMore) {
					isClearData = false;
					isLoadMore = true;
					pageNum++;
					getColumnList();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when the list is empty, so returning to the fragment keeps the pages already
		// fetched.
		if (homeColumns.size() == 0) {
			getColumnList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The rotation restarts only with the next PlayEvent that reports playing and not paused.
		animRotate.endRotate();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden)
			animRotate.endRotate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_playing_round:
			radioViewHolder.showRadioView();
			break;
		case R.id.ibtn_all_search:
			TaTaIntent.getInstance().go2SearchAc(activity, null);
			break;
		// Tapping the new-content hint acts like a pull-to-refresh, but also turns on the spinner
		// itself, since no swipe gesture did.
		case R.id.tv_new_column_hint:
			isClearData = true;
			isLoadMore = true;
			srl_column.setRefreshing(true);
			pageNum = 1;
			getColumnList();
			break;
		case R.id.ibtn_radio_play_prev:
			// The direction strings are sent unchanged as the direction parameter of the play
			// request.
			getOtherRadioInfo("up");
			break;
		case R.id.ibtn_radio_play_next:
			getOtherRadioInfo("down");
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ItemHomeColumn itemHomeColumn = homeColumns.get(position);
		if (itemHomeColumn != null) {
			ItemHomeColumn.Data data = itemHomeColumn.getData();
			// origin picks the target: radio plays and opens the detail screen, topic and column
			// open detail screens, and banner dispatches on its type. Any other origin does
			// nothing.
			switch (itemHomeColumn.getOrigin()) {
			case "radio":
				// PLAYING_RADIO is filled before play is called and before RadioDetailAc starts,
				// so both work from the tapped row's data.
				setPlayingRadioData(data);
				RadioPlayHelper.getInstance().play(activity, data.getRid(),
						data.getRadio_file());
				startAc(RadioDetailAc.class, false);
				activity.overridePendingTransition(R.anim.trans_bottom_in,
						R.anim.alpha_scale_out);
				break;
			case "topic":
				TaTaIntent.getInstance().go2TopicDetailAc(activity,
						data.getTopic_id());
				break;
			case "column":
				TaTaIntent.getInstance().go2ColumnDetailAc(activity,
						data.getDetail_url());
				break;
			case "banner":
				// Banner types: 0 opens a web page with title and content from value, 1 a topic by
				// url, 2 switches the host to the radio tab (the host must be HomeAc), 3 a topic
				// subject, and 5 calls go2UserTaTaBeansAc. Type 4 and any other type do nothing.
				if (data.getType() == 0)
					TaTaIntent
							.getInstance()
							.go2WebViewAc(
									activity,
									data.getUrl(),
									data.getValue().getTitle(),
									data.getValue().getContent(),
									data.getImage_url(), true, true, "banner");
				else if (data.getType() == 1)
					TaTaIntent.getInstance().go2TopicDetailAc(activity,
							data.getUrl());
				else if (data.getType() == 2)
					((HomeAc) activity).onCheckedChanged(TaTaConstants.TAB_INDEX_RADIO);
				else if (data.getType() == 3)
					TaTaIntent.getInstance().go2TopicSubjectAc(activity,
							data.getUrl(), data.getValue().getTitle());
				else if (data.getType() == 5)
					TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
				break;
			default:
				break;
			}
		}
	}

	public void onEventMainThread(PlayEvent e) {
		// Events without a rid are ignored. A playing event shows the round button and spins it
		// unless paused; a stopped event hides the button and stops the spin.
		if (e != null && !TextUtils.isEmpty(e.getRid())) {
			radioViewHolder.onEvent(e);
			if (e.isPlay()) {
				if (!ibtn_playing_round.isShown())
					ibtn_playing_round.setVisibility(View.VISIBLE);
				if (e.isPause())
					animRotate.endRotate();
				else
					animRotate.startRotate();
			} else {
				if (ibtn_playing_round.getVisibility() != View.GONE)
					ibtn_playing_round.setVisibility(View.GONE);
				animRotate.endRotate();
			}
		}
	}
	
	public void hideRadioView() {
		radioViewHolder.hide();
	}

	/**
	 * Rolls back after a failed request. For a later page, pageNum steps back and paging is
	 * unblocked so the next scroll retries that page. A failed first load leaves isLoadMore true,
	 * so only onResume or a refresh tries again.
	 */
	private void undoPageRequest() {
		if (pageNum > 1) {
			pageNum--;
			isLoadMore = false;
		} else if (isClearData && homeColumns.size() > 0) {
			// A failed refresh keeps the rows shown, so paging goes on after their last page.
			pageNum = (homeColumns.size() + TaTaConstants.DOUBLE_SIZE_PER_PAGE - 1) / TaTaConstants.DOUBLE_SIZE_PER_PAGE;
			isLoadMore = homeColumns.size() % TaTaConstants.DOUBLE_SIZE_PER_PAGE != 0;
		}
	}

	private void getColumnList() {
		network(new TaTaStringRequest(0, "https://api.radio-app.example/column/index/list",
				new Response.Listener<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(String response) {
						// Any reply, success or not, dismisses a visible hint with its slide-out
						// animation and ends the refresh spinner.
						if (tv_new_column_hint.getVisibility() == View.VISIBLE) {
							tv_new_column_hint.setVisibility(View.GONE);
							new AnimationUtil(activity,
									R.anim.chat_hint_trans_top_out)
									.setInterpolator(
											new LinearInterpolator())
									.setFillAfter(true).startAnimation(
											tv_new_column_hint);
						}
						srl_column.setRefreshing(false);
						Base<HomeColumn> base = getGson().fromJson(response,
								new TypeToken<Base<HomeColumn>>() {
								}.getType());
						if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
							// Clearing only on success keeps the old rows on screen when a refresh
							// fails.
							if (isClearData) {
								isClearData = false;
								isLoadMore = false;
								homeColumns.clear();
							}
							ArrayList<ItemHomeColumn> _homeColumns = base
									.getData().getList();
							homeColumns.addAll(_homeColumns);
							// a full page means more pages may follow
							if (_homeColumns.size() == TaTaConstants.DOUBLE_SIZE_PER_PAGE) {
								isLoadMore = false;
								columnAdapter
										.setArrayList(homeColumns, true);
							} else {
								// A short or empty page ends paging until a refresh resets the
								// flag.
								isLoadMore = true;
								columnAdapter
										.setArrayList(homeColumns, false);
							}
						} else {
							// A failure code from the server rolls back the page counter just as a
							// network error does.
							undoPageRequest();
							showToast(base.getError());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						srl_column.setRefreshing(false);
						undoPageRequest();
						showToast(R.string.no_network);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// uid, page and size pass through encrypt before sending. size is the same
				// constant the reply's row count is compared with to detect a full page.
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				params.put("page", String.valueOf(pageNum));
				params.put("size", String.valueOf(TaTaConstants.DOUBLE_SIZE_PER_PAGE));
				return encrypt(params);
			}
		});
	}

	private void getOtherRadioInfo(final String action) {
		// The current radio is paused before the request. A successful reply replaces
		// PLAYING_RADIO with the neighbour and starts it; on a failure code only a toast is shown
		// and the pause stays.
		radioViewHolder.setPause();
		network(new TaTaStringRequest(0, "https://api.radio-app.example/radio/radio/play",
				new Response.Listener<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(String response) {
						Base<RadioDetail> base = getGson().fromJson(response,
								new TypeToken<Base<RadioDetail>>() {
								}.getType());
						if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
							RadioPlayHelper.PLAYING_RADIO = base.getData()
									.getInfo();
							RadioPlayHelper.getInstance().play(activity,
									RadioPlayHelper.PLAYING_RADIO.getRid(),
									RadioPlayHelper.PLAYING_RADIO.getRadio_file());
							radioViewHolder.setPlayingRadioData2View();
						} else
							showToast(base.getError());
					}
				}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				// rid is read from PLAYING_RADIO, so a radio must already be set before prev or
				// next is tapped.
				params.put("rid", RadioPlayHelper.PLAYING_RADIO.getRid());
				params.put("type_id", RadioPlayHelper.RADIO_TYPE_ID);
				params.put("direction", action);
				return encrypt(params);
			}
		});
	}

	private void setPlayingRadioData(ItemHomeColumn.Data data) {
		// Replaces the shared object instead of updating it, copying each display and playback
		// field from the tapped row.
		RadioPlayHelper.PLAYING_RADIO = new ItemRadio();
		RadioPlayHelper.PLAYING_RADIO.setRid(data.getRid());
		RadioPlayHelper.PLAYING_RADIO.setTitle(data.getTitle());
		RadioPlayHelper.PLAYING_RADIO.setRadio_file(data.getRadio_file());
		RadioPlayHelper.PLAYING_RADIO.setImage(data.getImage());
		RadioPlayHelper.PLAYING_RADIO.setWidth(data.getWidth());
		RadioPlayHelper.PLAYING_RADIO.setHeight(data.getHeight());
		RadioPlayHelper.PLAYING_RADIO.setContent(data.getContent());
		RadioPlayHelper.PLAYING_RADIO.setDuration(data.getDuration());
		RadioPlayHelper.PLAYING_RADIO.setSize(data.getSize());
		RadioPlayHelper.PLAYING_RADIO.setDigg_count(data.getDigg_count());
		RadioPlayHelper.PLAYING_RADIO.setTotal_browse_sum(data
				.getTotal_browse_sum());
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1, marks the reply as a replacement, and blocks scroll
		// paging until the reply arrives.
		isClearData = true;
		isLoadMore = true;
		pageNum = 1;
		getColumnList();
	}

	public void showNewColumnHint() {
		// Only a hidden hint is shown, so repeated calls don't replay the slide-in animation.
		if (tv_new_column_hint.getVisibility() == View.GONE) {
			tv_new_column_hint.setVisibility(View.VISIBLE);
			new AnimationUtil(activity, R.anim.chat_hint_trans_top_in)
					.setInterpolator(new LinearInterpolator()).setFillAfter(
							true).startAnimation(tv_new_column_hint);
		}
	}

}
