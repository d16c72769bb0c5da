/*
 * Shows a pageable list of meet entries that loads when the fragment first becomes visible and
 * refreshes when the user pulls down or up. All requests run through one static Handler that uses
 * this fragment as its callback. Message SENDGETMEETLISTTOSERVICE resets to page 0 and asks
 * MeetDaoImp for the list. MeetDaoImp answers with GETMEETLIST, whose JSON is parsed into
 * MeetModel objects and merged into listMeetModels by setData. Pulling up requests the next page
 * directly, and the Release area opens SendMeetAct.
 */
package com.melvobex.tanew.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.http.servicedao.MeetDao;
import com.melvobex.tanew.http.servicedaoimp.MeetDaoImp;
import com.melvobex.tanew.model.MeetModel;
import com.melvobex.tanew.ui.activity.SendMeetAct;
import com.melvobex.tanew.ui.adapter.MeetAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页事件
 */
public class EventsFragment extends BaseFragment implements View.OnClickListener,
		Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Guards the first load, so setUserVisibleHint starts it only once per fragment instance.
	 */
	protected boolean isCreated = false;

	private View view = null;

	private PullToRefreshListView events_lv_Events;

	private ListView actualListView;

	/**
	 * Page size sent to the server as text; page is a zero-based counter that is sent the same
	 * way.
	 */
	private String limit = "20";

	private int page = 0;

	private String types = "";

	private static final int GETMEETLIST = 1;

	public static final int SENDGETMEETLISTTOSERVICE = 2;

	private LinearLayout events_lay_Release;

	private MeetAdapter adapter = null;

	/**
	 * Static and created in initDate, so it is null until the fragment has first become visible;
	 * the pull handlers and the DAO both post to it.
	 */
	public static Handler handler = null;

	private List<MeetModel> listMeetModels = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_events, container, false);
			initView(view);
			setListener();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView(View v) {
		events_lv_Events = (PullToRefreshListView) v
				.findViewById(R.id.events_lv_Events);
		events_lv_Events.setMode(PullToRefreshBase.Mode.BOTH);
		actualListView = events_lv_Events.getRefreshableView();
		registerForContextMenu(actualListView);
		events_lay_Release = (LinearLayout) v
				.findViewById(R.id.events_lay_Release);

		adapter = new MeetAdapter(getActivity(), listMeetModels,
				R.layout.adapter_meetlist);

		actualListView.setAdapter(adapter);
	}

	private void setListener() {
		events_lay_Release.setOnClickListener(this);
		events_lv_Events.setOnRefreshListener(this);
	}

	private void initDate() {

		// The first load goes through the handler instead of calling the DAO, so it takes the same
		// page-reset path as a pull-down.
		handler = new Handler(this);
		handler.sendMessage(handler.obtainMessage(SENDGETMEETLISTTOSERVICE,
				types));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.events_lay_Release:
			IntentUtil.StartIntent(getActivity(), SendMeetAct.class);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message ends the waiting dialog and the pull-to-refresh animation, including error
		// toasts.
		endDialog();
		events_lv_Events.onRefreshComplete();
		switch (msg.what) {
		case GETMEETLIST:
			List<MeetModel> listMeetModels = new ArrayList<>();
			boolean failed = false;
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// Each element of the "data" array is parsed with Gson on its own; after a JSON
				// error, the entries already read are still shown.
				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					MeetModel meetModel = new Gson().fromJson(
							jsonArray.getString(i), MeetModel.class);
					listMeetModels.add(meetModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				failed = true;
			}
			setData(listMeetModels);
			// A failed page is asked for again on the next pull-up.
			if (failed && page > 0) {
				page--;
			}
			break;
		case 0:
			ToastUtil.showLongToast(getActivity(), msg.obj.toString());
			break;
		case SENDGETMEETLISTTOSERVICE:
			String types = msg.obj.toString();

			Log.d("TAG", "TYPE=" + types);
			page = 0;
			this.types = types;
			showDialog(getActivity(), "加载数据中...");

			MeetDao met = new MeetDaoImp(getActivity(), handler, GETMEETLIST);

			met.getMeetList(types, limit, page + "");
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

	private void setData(List<MeetModel> listMeetModels) {

		// On page 0 the list is replaced; on any later page the entries are appended. An empty
		// page 0 clears the list, while an empty later page leaves it unchanged and only shows the
		// toast.
		if (listMeetModels.size() == 0) {
			if (page == 0) {
				this.listMeetModels.clear();
				this.listMeetModels.addAll(listMeetModels);
				adapter.notifyDataSetChanged();
			}
			ToastUtil.showLongToast(getActivity(), "暂无新数据!");
		} else {
			if (page == 0) {
				this.listMeetModels.clear();
				this.listMeetModels.addAll(listMeetModels);
				adapter.notifyDataSetChanged();
			} else {
				this.listMeetModels.addAll(listMeetModels);
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is reset here and again when the message is handled, so a pull-down always asks
		// for page 0.
		page = 0;
		handler.sendMessage(handler.obtainMessage(SENDGETMEETLISTTOSERVICE,
				types));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// request the next page directly, message 2 would reset page to 0
		showDialog(getActivity(), "加载数据中...");
		MeetDao met = new MeetDaoImp(getActivity(), handler, GETMEETLIST);
		met.getMeetList(types, limit, page + "");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("TAG", isVisibleToUser + "    " + isCreated);
		if (isVisibleToUser && !isCreated) {
			initDate();
			isCreated = true;
		}
	}
}
