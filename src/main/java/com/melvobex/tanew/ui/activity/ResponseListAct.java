/*
 * Shows a pull-to-refresh list of meet entries fetched page by page through MeetDaoImp, 20 per
 * page, with an empty type filter. onCreate loads page 0. Pulling down resets the page to 0 and
 * pulling up advances it, and each load asks for GETMEETLIST replies on the static handler.
 * handleMessage turns the "data" array into MeetModel objects with Gson, and setData either
 * replaces the held list and builds a new MeetAdapter or appends to it and notifies the adapter.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.http.servicedao.MeetDao;
import com.melvobex.tanew.http.servicedaoimp.MeetDaoImp;
import com.melvobex.tanew.model.MeetModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.adapter.MeetAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回应列表
 */
public class ResponseListAct extends MyBaseActivity implements
		Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pulltorefresh_lv;
	private ListView actualListView;
	/**
	 * limit and page are sent as strings; page counts from 0.
	 */
	private String limit = "20";
	private int page = 0;
	private String types = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_pulltorefreshlistview);
		initView();
		initTile();
		// initData has to run before the request below, because it creates the handler the DAO
		// receives.
		initData();
		MeetDao met = new MeetDaoImp(ResponseListAct.this, handler,
				GETMEETLIST);
		met.getMeetList(types, limit, page + "");
	}

	@Override
	public void initView() {
		pulltorefresh_lv = (PullToRefreshListView) findViewById(R.id.pulltorefresh_lv);
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		actualListView = pulltorefresh_lv.getRefreshableView();
		registerForContextMenu(actualListView);
	}

	private void initTile() {
		setTitle("回应");
	}

	private void initData() {
		pulltorefresh_lv.setOnRefreshListener(this);
		handler = new Handler(this);
	}

	private static Handler handler;
	private static final int GETMEETLIST = 1;
	private MeetAdapter adapter = null;
	private List<MeetModel> listMeetModels = new ArrayList<MeetModel>();

	@Override
	public boolean handleMessage(Message msg) {
		// The refresh spinner is stopped for every reply, including failed parses.
		pulltorefresh_lv.onRefreshComplete();
		switch (msg.what) {
		case GETMEETLIST:
			MeetModel meetModel = null;
			// This local list collects only the current page and is kept apart from the field that
			// backs the adapter.
			List<MeetModel> listMeetModels = new ArrayList<MeetModel>();
			JSONObject json;
			try {
				json = new JSONObject(msg.obj.toString());
				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					meetModel = new Gson().fromJson(jsonArray.getString(i),
							MeetModel.class);
					listMeetModels.add(meetModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure rolls the page back, so the next pull-up asks for the same page
				// again; for example a failure on page 3 leaves page 2, and the next pull-up
				// requests 3.
				if (page > 0) {
					page--;
				}
			}
			setData(listMeetModels);
			break;

		default:
			break;
		}
		return false;
	}

	private void setData(List<MeetModel> listMeetModels) {
		// An empty page leaves the rows already shown untouched and only shows a toast.
		if (listMeetModels.size() == 0) {
			ToastUtil.showLongToast(ResponseListAct.this, "暂无新数据!");
		} else if (page == 0 || adapter == null) {
			this.listMeetModels.clear();
			this.listMeetModels.addAll(listMeetModels);
			// 适配器持有成员列表,以便后续分页追加的数据能够显示
			adapter = new MeetAdapter(ResponseListAct.this, this.listMeetModels,
					R.layout.adapter_meetlist);
			pulltorefresh_lv.setAdapter(adapter);
		} else {
			// Later pages are appended to the same list the adapter holds, so notifying it is
			// enough to show them.
			this.listMeetModels.addAll(listMeetModels);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		MeetDao met = new MeetDaoImp(ResponseListAct.this, handler,
				GETMEETLIST);
		met.getMeetList(types, limit, page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		MeetDao met = new MeetDaoImp(ResponseListAct.this, handler,
				GETMEETLIST);
		met.getMeetList(types, limit, page + "");
	}
}
