/*
 * Shows nearby users in a three-column list. Pages are fetched through UserDaoImp, and the first
 * fetch happens when the fragment is first shown. Server replies, and requests from elsewhere to
 * reload with new filters, arrive on the static handler and are handled by handleMessage.
 * handleMessage parses each reply into UserModel items and puts them at the top or the end
 * depending on currentPage. On observer channel 3 it adds one to a user's gift count; after each
 * load it posts 5 to ObserverControl.
 */
package com.melvobex.tanew.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.tanew.http.servicedao.UserDao;
import com.melvobex.tanew.http.servicedaoimp.UserDaoImp;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.RankListAct;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.Observer;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.adapter.IndexStaggeredAdapter;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearWayFragment extends BaseFragment implements XListView.IXListViewListener,
		View.OnClickListener, Handler.Callback, Observer {

	protected boolean isCreated = false;
	private View view = null;// 缓存Fragment view
	private XListView listView = null;
	private ImageView near_iv_Ranking=null;

	private IndexStaggeredAdapter mAdapter = null;

	public static Handler handler = null;
	/**
	 * 获取附近的人
	 */
	private UserDao userDao;
	private static final int RETURNNEARPEOPLE = 2;
	/**
	 * listView加载完毕
	 */
	public static final int DROPDOWNREFRESH = 3;
	/**
	 * 全局 请求数据 当前页码
	 */
	private int currentPage = 0;
	/**
	 * 全局 请求数据 当前条件
	 */
	private String type = "";
	private String sex = "";
	/**
	 * 按新条件重新加载当前页面
	 */
	public static final int SENDRETURNNEARPEOPLETOSERVICE = 1;
	public static final String SAVED_DATA_KEY = "SAVED_DATA";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The inflated view is cached, so initView and setListener run once per fragment instance;
		// an earlier parent is detached because a view can have only one parent.
		if (null == view) {
			view = inflater.inflate(R.layout.fragment_nearway, container,
					false);
			initView(view);
			setListener();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Runs on every onCreateView and is undone in onDestroyView, so registration follows each
		// view lifetime.
		initObserver();
		return view;
	}

	/**
	 * 注册观察者，接收礼物数量变化（离开页面时移除）
	 */
	private void initObserver() {
		// 3 is the channel that update handles.
		ObserverControl.addSubject(this, 3);
	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.grid_view);

		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.headview_near, null);
		listView.addHeaderView(headView);
		near_iv_Ranking=(ImageView) headView.findViewById(R.id.near_iv_Ranking);
		near_iv_Ranking.setOnClickListener(this);
	}

	/**
	 * Called once, from setUserVisibleHint; the static handler must exist before the first request
	 * so replies reach handleMessage.
	 */
	private void initDate() {
		handler = new Handler(this);
		listView.setColumnNumber(3);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		mAdapter = new IndexStaggeredAdapter(getActivity());

		listView.setAdapter(mAdapter);
		AddItemToContainer(type, sex);
	}

	private void setListener() {
		listView.setXListViewListener(this);
	}

	/**
	 * Each call builds a new UserDaoImp bound to the current handler and RETURNNEARPEOPLE; page
	 * size and page go as strings, e.g. currentPage 2 requests "20", "2".
	 */
	private void AddItemToContainer(String type, String sex) {
		showDialog(getActivity(), "获取数据中...");
		userDao = new UserDaoImp(getActivity(), handler, RETURNNEARPEOPLE);
		userDao.neighbors(sex, type, "20", currentPage + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.near_iv_Ranking:
			//排行榜
			Intent i=new Intent(getActivity(),RankListAct.class);
			getActivity().startActivity(i);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Page 0 makes setListViewAdapter treat the reply as a refresh.
		currentPage = 0;
		AddItemToContainer(type, sex);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request and lowered again in handleMessage if parsing fails.
		currentPage++;
		AddItemToContainer(type, sex);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog closes for every message, including a filter change that reopens it at once.
		endDialog();
		switch (msg.what) {
		// A filter change carries a Bundle with "type" and "sex"; resetting the page makes the
		// reply replace the top of the list.
		case SENDRETURNNEARPEOPLETOSERVICE:
			Bundle b = (Bundle) msg.obj;
			type = b.getString("type");
			sex = b.getString("sex");
			currentPage = 0;
			AddItemToContainer(type, sex);
			break;
		case RETURNNEARPEOPLE:// 请求成功
			// Each element of "data" is parsed on its own with Gson; on a JSON error the items
			// parsed so far are still passed on, so the list stops its spinner.
			List<UserModel> list = new ArrayList<UserModel>();
			boolean failed = false;
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				JSONArray jsonArray = new JSONArray(json.get("data").toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					Gson gson = new Gson();
					UserModel userModel = gson.fromJson(
							jsonArray.getString(i), UserModel.class);
					list.add(userModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				failed = true;
			}
			setListViewAdapter(list);
			// A failed page is asked for again on the next load.
			if (failed && currentPage > 0) {
				currentPage--;
			}
			break;
		// Posted from elsewhere, this loads the next page just as onLoadMore does.
		case DROPDOWNREFRESH:
			currentPage++;
			AddItemToContainer(type, sex);
			break;
		default:
			break;
		}
		return false;
	}

	private void setListViewAdapter(List<UserModel> list) {
		// Page 0 ends the pull-down and puts items at the top; later pages end load-more and
		// append.
		if (currentPage <= 0) {
			listView.stopRefresh();
			mAdapter.addItemTop(list);
		} else {// 加载更多
			listView.stopLoadMore();
			mAdapter.addItemLast(list);
		}
		listView.setRefreshTime(CalendarUtil.getNowTime());
		mAdapter.notifyDataSetChanged();
		//加载完成，通知观察者
		ObserverControl.changeSubject(null, 5, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isCreated makes the first load happen once, when the fragment is first shown rather than
		// when it is created.
		if (isVisibleToUser && !isCreated) {
			initDate();
			isCreated = true;
		}
	}

	@Override
	public void update(Object obj, int observerVaule, String uid) {
		// For channel 3, uid names the user who got a gift; every matching entry in the adapter's
		// static mInfos is raised by one, e.g. "4" becomes "5".
		switch (observerVaule) {
		case 3:
			// 刷新当前page 的 礼物
			for (int i = 0; i < IndexStaggeredAdapter.mInfos.size(); i++) {
				UserModel userModel = IndexStaggeredAdapter.mInfos.get(i);
				if (userModel.getUid().equals(uid)) {
					userModel.setGifts_count(""
							+ (Integer.parseInt(userModel.getGifts_count()) + 1));
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with initObserver on the same channel.
		ObserverControl.removeSubject(this, 3);
	}
}
