/*
 * Shows a three-column, pull-to-refresh grid of gifts with the user's gold balance above it, and
 * opens SendGiftAct for a tapped gift. The recipient's uid, EMUsername, avatar, name and id arrive
 * as intent extras and are passed on unchanged together with the chosen GiftModel. Gift pages and
 * the balance request reply to the same handler, and handleMessage ends the dialog and refresh,
 * then routes by msg.what. Pull-down reloads page 0 and pull-up fetches the next page. The balance
 * is fetched again on every onResume.
 */
package com.melvobex.tanew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.extras.HeaderGridView;
import com.telvetro.tata.R;
import com.melvobex.tanew.model.GiftModel;
import com.melvobex.tanew.model.NumModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.GiftListAdapter;
import com.melvobex.tanew.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftListAct extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<HeaderGridView>,
		Handler.Callback, AdapterView.OnItemClickListener{

	private GridView applist_lv;
	private PullToRefreshGridView applist_plv;
	private GiftListAdapter adapter;
	/**
	 * Public and static; a FINISH message sent to it closes this screen.
	 */
	public static Handler handler;
	public static final int GETGIFTLIST = 0X01;
	public static final int GETCOUNT = 0X02;
	public static final int FINISH = 0X03;

	private int page = 0;
	private String limit = "20";
	/**
	 * Gold balance kept as the string shown in the header.
	 */
	private String count = "0";
	private List<GiftModel> listGiftModels;
	
	private String UserID;
	private String uid;
	private String UserAvatar;
	private String EMUsername;
	private String UserName;
	private TextView headview_tv_Balance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_giftlist);
		// The handler and the list are made before initData, which sends the first request, and
		// before onResume, which sends the balance request.
		handler=new Handler(this);
		listGiftModels=new ArrayList<GiftModel>();
		initTitle();
		initView();
		initData();
	}
	
	private void initTitle(){
		setTitle("礼物商城");
	}

	@Override
	public void initView() {
		super.initView();
		headview_tv_Balance=(TextView) findViewById(R.id.headview_tv_Balance);
		applist_plv = (PullToRefreshGridView) findViewById(R.id.gift_ptr_GridView);
		applist_plv.setOnRefreshListener(this);
		applist_plv.setMode(PullToRefreshBase.Mode.BOTH);
		applist_lv = applist_plv.getRefreshableView();
		// Three columns with 10-pixel gaps between items in both directions.
		applist_lv.setNumColumns(3);
		// 设置GridView横竖项间距
		applist_lv.setHorizontalSpacing(10);
		applist_lv.setVerticalSpacing(10);
		// The click listener is set on the pull-to-refresh wrapper, which passes clicks to the
		// inner grid.
		applist_plv.setOnItemClickListener(this);
	}

	private void initData(){
		uid=getIntent().getStringExtra("uid");
		EMUsername=getIntent().getStringExtra("EMUsername");
		UserAvatar=getIntent().getStringExtra("UserAvatar");
		UserName=getIntent().getStringExtra("UserName");
		UserID=getIntent().getStringExtra("UserID");
		showDialog(this, "获取礼物列表中,请稍后...");
		// The dialog is dismissed in handleMessage, which runs for the gift reply and for the
		// balance reply alike.
		UserStrutsProtocol.getGiftList(this, handler, GETGIFTLIST, limit, page+"");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		page = 0;
		UserStrutsProtocol.getGiftList(this, handler, GETGIFTLIST, limit, page+"");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		// Advanced before the request; handleMessage steps it back when the reply fails its check.
		page ++;
		UserStrutsProtocol.getGiftList(this, handler, GETGIFTLIST, limit, page+"");
	}

	@Override
	public boolean handleMessage(Message msg) {
		endDialog();
		applist_plv.onRefreshComplete();
		switch (msg.what) {
		case GETGIFTLIST:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				List<GiftModel> listGiftModels=new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), new TypeToken<List<GiftModel>>(){}.getType());
				setListData(listGiftModels);
			} else if (page > 0) {
				page--;
			}
			break;
		case GETCOUNT:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				NumModel numModel=new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), NumModel.class);
				// The balance comes from the "gold" field of the reply's data.
				count=numModel.getGold();
				headview_tv_Balance.setText(count);
			}
			break;
		case FINISH:
			finish();
			break;
		}
		return false;
	}

	private void setListData(List<GiftModel> listGiftModels){
		// An empty page only shows a toast; the grid keeps its current items.
		if (listGiftModels.size() == 0) {
			showLongToast("暂无数据");
		} else  {
			// Page 0, or the first page that returns items, builds a new adapter over the shared
			// list. Later pages append through that adapter.
			if (page == 0 || adapter == null) {
				this.listGiftModels.clear();
				this.listGiftModels.addAll(listGiftModels);
				adapter = new GiftListAdapter(this, this.listGiftModels, R.layout.adapter_giftlist);
				applist_lv.setAdapter(adapter);
			} else {
				this.listGiftModels.addAll(listGiftModels);
				adapter.notifyDataSetChanged();
			}
		} 
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this, SendGiftAct.class);
		intent.putExtra("uid",uid);
		intent.putExtra("EMUsername",EMUsername);
		intent.putExtra("UserAvatar",UserAvatar);
		intent.putExtra("UserName",UserName);
		intent.putExtra("UserID",UserID);
		// position indexes the same list the adapter shows, so it picks the tapped gift.
		intent.putExtra("GiftModel",listGiftModels.get(position));
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so the balance updates after returning from SendGiftAct.
		UserStrutsProtocol.getUserCountInfo(this, handler, GETCOUNT, "gold");
	}

}
