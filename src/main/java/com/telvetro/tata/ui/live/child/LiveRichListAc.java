/*
 * Screen that lists a live room's gift-count ranking in a pull-to-refresh RecyclerView. initViews
 * sets up the title, empty view and adapter, reads the room id from the intent, then loads the
 * list. A pull-down refresh or a tap on the empty view calls getRichList again. Each response
 * either hands the list to LiveRichListAd or toasts the server error.
 */
package com.telvetro.tata.ui.live.child;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.RichList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.live.child.adapter.LiveRichListAd;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SetContentView(R.layout.ac_rich_list)
public class LiveRichListAc extends TaTaAc implements PullToRefreshView.OnHeaderRefreshListener{

    @FindView
    private PullToRefreshView prv_listView;
	@FindView
	private RecyclerView rlv_list;
	
	private LiveRichListAd liveRichListAd;
	/**
	 * Room id from the "key_live_room_id" intent extra, sent as room_id with every ranking
	 * request.
	 */
	private String roomID;
	
	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.rich_list), null);
		
		prv_listView.setOnHeaderRefreshListener(this);
		prv_listView.setLockFooter(true);
		// This activity is passed as the empty view's listener, so a tap on tv_empty_view reaches
		// onClick and retries the load.
		prv_listView.setEmptyTextView(R.mipmap.img_tuhao, getString(R.string.live_rich_list_empty_text), this);
		
		rlv_list.setHasFixedSize(true);
		rlv_list.setLayoutManager(new LinearLayoutManager(activity));
		rlv_list.setItemAnimator(new DefaultItemAnimator());
		 
		liveRichListAd = new LiveRichListAd(activity);
		rlv_list.setAdapter(liveRichListAd);
		
		// Read before getRichList below, because getParams puts it in the request.
		roomID = intent.getStringExtra("key_live_room_id");
		
		getRichList();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_empty_view){
			getRichList();
		}else{
			super.onClick(v);
		}
		
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh indicator is closed right away, before the new request is sent, not when its
		// response arrives.
		prv_listView.onRefreshComplete();
		getRichList();
	}

	@SuppressWarnings({ "unchecked" })
	private void getRichList(){
		network(new TaTaStringRequest(Method.GET, "https://api.live-app.example/live/room/gift-count-ranking", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<Base<RichList>>() {}.getType();
                Base<RichList> base = getGson().fromJson(response, type);
                if(base.getCode() == NetworkConstants.SUCCESS_CODE){
                	List<RichList.Rich> richList = base.getData().getList();
                    // A null or empty list shows the empty view; otherwise the empty view is
                    // hidden. Either way the adapter receives the list, even when it is null.
                    if(richList != null && richList.size() > 0)
                        prv_listView.hideEmptyView();
                    else
                        prv_listView.showEmptyView();
                    liveRichListAd.setRichList(richList);
                }else{
                    // On a non-success code the previous list and empty-view state stay as they
                    // were.
                    showToast(base.getError());
                }
            }

        }, new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // uid is the logged-in user, room_id comes from the intent, and the map goes
                // through encrypt.
                params.put("room_id", roomID);
                return encrypt(params);
            }
        });
	}
}
