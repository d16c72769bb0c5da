/*
 * Shows topics for one of nine categories, with a slide pager as the list header for picking the
 * category. The selected index, position, picks a label from data, which is sent with limit and
 * page to TopicStrutsProtocol.getTopicList. Pulling down reloads page 0 and pulling up asks for
 * the next page. handleMessage parses replies and setListData merges them into listTopicModels,
 * which the adapter shares. Observer channel 2 removes deleted topics, and onActivityResult puts a
 * newly added topic on top when its label matches the current category.
 */
package com.melvobex.tanew.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.androidbaseutilbylucifer.util.customview.MySlideViewPager;
import com.melvobex.tanew.model.TopicListModel;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.Observer;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.activity.protocol.TopicStrutsProtocol;
import com.melvobex.tanew.ui.adapter.TopicAdapter;
import com.melvobex.tanew.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment implements Handler.Callback,
		PullToRefreshBase.OnRefreshListener2<ListView>, MySlideViewPager.OnItemSelectListener,Observer {

	protected boolean isCreated = false;
	private View view = null;// 缓存Fragment view

	private ImageView iv_list_empty;
	private PullToRefreshListView topic_lv_topic;// 支持上下拉 listview
	private ListView actualListView;// 获取真正的listview对象
	private MySlideViewPager mySlideViewPager;// 轮播图
	/**
	 * images, newImages and data each hold nine entries in the same order; the index from
	 * onItemSelect is used directly into data.
	 */
	public int[] images = new int[] {
			R.drawable.topic_smalllable_topic, R.drawable.topic_smalllable_quan,
			R.drawable.topic_smalllable_tata, R.drawable.topic_smalllable_talk,
			R.drawable.topic_smalllable_love, R.drawable.topic_smalllable_play,
			R.drawable.topic_smalllable_film, R.drawable.topic_smalllable_travel,
			R.drawable.topic_smalllable_pet

	};
	public int[] newImages = new int[] {
			R.drawable.topic_biglable_topic, R.drawable.topic_biglable_quan,
			R.drawable.topic_biglable_tata, R.drawable.topic_biglable_talk,
			R.drawable.topic_biglable_love, R.drawable.topic_biglable_play,
			R.drawable.topic_biglable_film, R.drawable.topic_biglable_travel,
			R.drawable.topic_biglable_pet

	};

	private String[] data = new String[] { "话题榜", "圈内事", "她她", "谈谈情", "说说爱",
			"娱乐", "看片儿", "旅游", "宠物" };
	/**
	 * Index of the current category in data; 0 is the first label.
	 */
	private int position = 0;

	/**
	 * 获取列表
	 */
	private static final int GETTOPICLIST = 1;
	private String limit = "20";
	/**
	 * Zero-based page number, sent as a string with limit.
	 */
	private int page = 0;
	/**
	 * 话题列表adapter
	 */
	private TopicAdapter adapter = null;
	/**
	 * The same list object is given to TopicAdapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<TopicListModel> listTopicModels = new ArrayList<TopicListModel>();

	/**
	 * Created in initDate; the pull, selection and reply paths all use it.
	 */
	private static Handler handler;
	public static final int INTENTRETURNADDTOPIC = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view is cached; the observer is registered only when the view is first built and
		// removed in onDestroy, matching the fragment's lifetime.
		if (null == view) {
			view = inflater.inflate(R.layout.fragment_topic,
					container, false);
			initView(view);
			setListener();
			initObserver();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView(View v) {
		iv_list_empty=(ImageView) v.findViewById(R.id.iv_list_empty);
		topic_lv_topic=(PullToRefreshListView) v
				.findViewById(R.id.topic_lv_topic);
		// BOTH enables pull down and pull up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		topic_lv_topic.setMode(PullToRefreshBase.Mode.BOTH);
		// 初始化
		actualListView = topic_lv_topic.getRefreshableView();
		registerForContextMenu(actualListView);
		mySlideViewPager = new MySlideViewPager(getActivity());
		mySlideViewPager.init(getActivity(), images,newImages,
				R.layout.myslideviewpager_item,R.id.myslidevp_imageView);
		mySlideViewPager.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.topic_top_height)));
		mySlideViewPager.setOnItemSelectListener(this);
		mySlideViewPager.setBackgroundColor(getResources().getColor(
				R.color.bg));
		// As a header, the pager scrolls with the topics.
		actualListView.addHeaderView(mySlideViewPager);
		adapter = new TopicAdapter(getActivity(), listTopicModels, R.layout.adapter_topicnewlist);
		topic_lv_topic.setAdapter(adapter);
	}

	private void setListener() {
		topic_lv_topic.setOnRefreshListener(this);
	}

	/**
	 * 注册观察者，接收话题删除通知（页面销毁时移除）
	 */
	private void initObserver() {
		ObserverControl.addSubject(this,2);
	}

	private void initDate() {

		// The handler must exist before the first request so replies reach handleMessage.
		handler = new Handler(this);
		showDialog(getActivity(), "加载数据中...");
		TopicStrutsProtocol.getTopicList(getActivity(), handler, GETTOPICLIST,
				limit, page + "",data[position]);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog and the refresh indicator are ended for every message, failures included.
		endDialog();
		topic_lv_topic.onRefreshComplete();
		switch (msg.what) {
		case 0:// 请求失败
			ToastUtil.showLongToast(getActivity(), msg.obj.toString());
			break;
		case GETTOPICLIST:// 获取话题列表
			// If checkJsonCode rejects the reply, the page is stepped back, e.g. a failed page 3
			// becomes 2 and the next pull-up asks for 3 again.
			if (JsonUtil.checkJsonCode(msg.obj.toString(), getActivity())) {
				Gson gson = new Gson();
				// This local list shadows the field; setListData copies its items into the field.
				List<TopicListModel> listTopicModels = gson
						.fromJson(JsonUtil.getData(msg.obj.toString(), "data"),
								new TypeToken<List<TopicListModel>>() {
								}.getType());
				setListData(listTopicModels);
			} else if (page > 0) {
				page--;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 条目加载
	 * 
	 * @param listTopicModels
	 */
	private void setListData(List<TopicListModel> listTopicModels) {
		// An empty reply on page 0 clears the list and shows the empty image; on a later page the
		// page is stepped back, e.g. an empty page 2 leaves page at 1.
		if (listTopicModels.size() == 0) {
			if (page == 0) {
				this.listTopicModels.clear();
				iv_list_empty.setVisibility(View.VISIBLE);
			} else {
				page--;
			}
			ToastUtil.showLongToast(getActivity(), "暂无新数据!");
		} else {
			// Page 0 replaces the list, later pages append.
			if (page == 0) {
				this.listTopicModels.clear();
				this.listTopicModels.addAll(listTopicModels);
			} else {
				this.listTopicModels.addAll(listTopicModels);
			}
			iv_list_empty.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 0 makes setListData replace the list.
		page = 0;
		TopicStrutsProtocol.getTopicList(getActivity(), handler, GETTOPICLIST,
				limit, page + "",data[position]);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request and stepped back on failure or an empty reply.
		page++;
		TopicStrutsProtocol.getTopicList(getActivity(), handler, GETTOPICLIST,
				limit, page + "",data[position]);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isCreated makes the first load happen once, when the fragment is first shown.
		if (isVisibleToUser && !isCreated) {
			initDate();
			isCreated = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 接收返回结果 */
		switch (resultCode) {
		case Activity.RESULT_OK:/** 成功接收返回结果 */
			// A returned topic is inserted only if its label equals the current category, so the
			// list keeps showing one category.
			switch (requestCode) {
			case INTENTRETURNADDTOPIC:
				TopicListModel topicListModel=(TopicListModel) data.getSerializableExtra("TopicListModel");
				//添加话题
				if(topicListModel.getLable().equals(this.data[position])){
					listTopicModels.add(0, topicListModel);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelect(int postion) {
		// Picking the current category again does nothing; a new one resets the page so the reply
		// replaces the list.
		if(position!=postion){
			position=postion;
			showDialog(getActivity(), "加载数据中...");
			page = 0;
			TopicStrutsProtocol.getTopicList(getActivity(), handler, GETTOPICLIST,
					limit, page + "",data[position]);
		}
	}

	@Override
	public void update(Object obj, int observerVaule, String uid) {
		switch (observerVaule) {
		case 2:
			// 从列表中移除该话题
			String topic_id=(String) obj;
			for (int i = 0; i < listTopicModels.size(); i++) {
				if(listTopicModels.get(i).getTopic_id().equals(topic_id)){
					// Stepping i back rechecks the item that moved into slot i, so every entry
					// with that id is removed.
					listTopicModels.remove(i--);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with initObserver, which registers once per fragment.
		ObserverControl.removeSubject(this,2);
	}
}
