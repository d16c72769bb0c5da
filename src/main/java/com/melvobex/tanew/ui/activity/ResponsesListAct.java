/*
 * Lists the current user's response messages in a pull-to-refresh view, 10 per page, through
 * UserStrutsProtocol.getUserResponsesMsg. The adapter is built empty in initData over the member
 * list. Each onResume shows a dialog, restarts from page 0 and also calls setMsgStatus with
 * "Responses". Both replies come back on one handler: GETUSERRESPONSESMSG decodes the "data" array
 * with Gson and passes it to setData, which replaces the list on page 0 and appends on later
 * pages, while SETMSGSTATUS only has its code checked.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvetro.tata.R;
import com.melvobex.tanew.model.UserResponsesMsgModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.ResponseListAdapter;
import com.melvobex.tanew.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ResponsesListAct extends MyBaseActivity implements
		Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * limit is sent as "10"; page counts from 0 and is also sent as text.
	 */
	private int limit = 10, page = 0;
	private PullToRefreshListView pulltorefresh_lv;
	private ListView applist_lv;
	private List<UserResponsesMsgModel> listResponsesMsgModels;
	/**
	 * This is an instance handler created in initData, so it exists before onResume sends any
	 * request.
	 */
	private Handler handler;
	private ResponseListAdapter responseListAdapter;
	private static final int GETUSERRESPONSESMSG = 1;
	private static final int SETMSGSTATUS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_pulltorefreshlistview);
		initView();
		initTitle();
		initData();
	}

	@Override
	public void initView() {
		pulltorefresh_lv = (PullToRefreshListView) findViewById(R.id.pulltorefresh_lv);
		pulltorefresh_lv.setOnRefreshListener(this);
		// BOTH enables pulling down to reload and pulling up to load the next page.
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		applist_lv = pulltorefresh_lv.getRefreshableView();
	}

	private void initTitle() {
		setTitle("回应列表");
	}

	private void initData() {
		handler = new Handler(this);
		listResponsesMsgModels = new ArrayList<UserResponsesMsgModel>();
		responseListAdapter = new ResponseListAdapter(ResponsesListAct.this,
				listResponsesMsgModels, R.layout.adapter_responsesmsg);
		applist_lv.setAdapter(responseListAdapter);
	}

	private void setData(List<UserResponsesMsgModel> mDatas) {
		// An empty reply only shows a toast, and the rows already listed remain.
		if (mDatas.size() == 0) {
			showLongToast("暂无数据");
		} else if (page == 0) {
			listResponsesMsgModels.clear();
			listResponsesMsgModels.addAll(mDatas);
			// 适配器持有成员列表,以便后续分页追加的数据能够显示
			responseListAdapter = new ResponseListAdapter(ResponsesListAct.this,
					listResponsesMsgModels, R.layout.adapter_responsesmsg);
			applist_lv.setAdapter(responseListAdapter);
		} else {
			listResponsesMsgModels.addAll(mDatas);
			responseListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showDialog(this, "获取回应列表消息中,请稍后");
		// Resetting the page keeps setData in replace mode for the reply to the page "0" request
		// below.
		page = 0;
		UserStrutsProtocol.getUserResponsesMsg(this, handler, GETUSERRESPONSESMSG,
				limit + "", "0");
		UserStrutsProtocol.setMsgStatus(this, handler, SETMSGSTATUS,
				"Responses");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This runs for both message kinds, so the SETMSGSTATUS reply can also close the dialog
		// and stop the spinner before the list arrives.
		pulltorefresh_lv.onRefreshComplete();
		endDialog();
		switch (msg.what) {
		case GETUSERRESPONSESMSG:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				List<UserResponsesMsgModel> listMsgs = new Gson().fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"),
						new TypeToken<List<UserResponsesMsgModel>>() {
						}.getType());
				setData(listMsgs);
			} else if (page > 0) {
				page--;
			}
			break;
		case SETMSGSTATUS:
			JsonUtil.checkJsonCode(msg.obj.toString(), this);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		UserStrutsProtocol.getUserResponsesMsg(ResponsesListAct.this, handler,
				GETUSERRESPONSESMSG, limit + "", page + "");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		UserStrutsProtocol.getUserResponsesMsg(ResponsesListAct.this, handler,
				GETUSERRESPONSESMSG, limit + "", page + "");

	}
}
