/*
 * Shows a paged list of system messages in a pull-to-refresh list that can be pulled from either
 * end. Each load sends UserStrutsProtocol.getUserSystemMsg through the handler made in initData.
 * The reply comes back in handleMessage, which parses its "data" array with Gson and passes it to
 * setData. The page field is shared by the pull callbacks, onResume and the reply handling:
 * pulling down resets it, pulling up advances it, and a rejected reply rolls it back. On resume,
 * setMsgStatus is also sent with "System", and its reply is only checked.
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
import com.melvobex.tanew.model.SystemMsg;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.SystemListAdapter;
import com.melvobex.tanew.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemListAct extends MyBaseActivity implements Handler.Callback , PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Both requests share one handler, so msg.what carries one of these codes to tell the list
     * reply from the status reply.
     */
    private final static int GETUSERSYSTEMMSG = 1;
    private final static int SETMSGSTATUS = 2;
    private PullToRefreshListView pulltorefresh_lv;
    private ListView applist_lv;

    private Handler handler;

    private List<SystemMsg>listSystemMsgs;

    private SystemListAdapter systemListAdapter;
    /**
     * Sent as the page size; page starts at 0 and counts pull-ups since the last reset, so two
     * pull-ups request limit "10" with page "2".
     */
    private int limit = 10;
    private int page = 0;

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
        pulltorefresh_lv = (PullToRefreshListView)findViewById(R.id.pulltorefresh_lv);
        pulltorefresh_lv.setOnRefreshListener(this);
        // BOTH turns on pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
        applist_lv = pulltorefresh_lv.getRefreshableView();
    }

    private void initTitle(){
        setTitle("系统消息");
    }

    private void initData(){
        // The handler is created in onCreate, before onResume sends the first requests that reply
        // to it.
        handler = new Handler(this);
        listSystemMsgs = new ArrayList<SystemMsg>();
    }

    /**
     * An empty result keeps the current list. A page-0 result, or the first result with items,
     * replaces the list and its adapter. Any other page appends through that adapter.
     */
    private void setData(List<SystemMsg>mDatas){
        if(mDatas.size()==0)
            showLongToast("暂无数据");
        else if(page==0 || systemListAdapter==null){
            listSystemMsgs.clear();
            listSystemMsgs.addAll(mDatas);
            systemListAdapter = new SystemListAdapter(this,listSystemMsgs,R.layout.adapter_systemlistmsg);
            applist_lv.setAdapter(systemListAdapter);
        }
        else{
            listSystemMsgs.addAll(mDatas);
            systemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog(this,"获取系统消息中,请稍后");
        // This runs on every return to the foreground, so the list is reloaded each time. The page
        // field is reset here, since setData reads it to choose between replacing and appending.
        page = 0;
        UserStrutsProtocol.getUserSystemMsg(this,handler,GETUSERSYSTEMMSG,""+limit,"0");
        UserStrutsProtocol.setMsgStatus(this,handler,SETMSGSTATUS,"System");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This runs for either code, so the refresh indicator and the dialog close when any reply
        // arrives.
        pulltorefresh_lv.onRefreshComplete();
        endDialog();
        switch (msg.what){
            case GETUSERSYSTEMMSG:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    Gson gson = new Gson();
                    List<SystemMsg> listMsgs = gson.fromJson(JsonUtil.getData(msg.obj.toString(), "data"), new TypeToken<List<SystemMsg>>() {
                    }.getType());
                    setData(listMsgs);
                } else if (page > 0) {
                    page--;
                }
                break;
            case SETMSGSTATUS:
                JsonUtil.checkJsonCode(msg.obj.toString(),this);
                break;
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before the request so that setData replaces the list rather than appending.
        page = 0;
        UserStrutsProtocol.getUserSystemMsg(this,handler,GETUSERSYSTEMMSG,""+limit,""+page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request; handleMessage decrements it if the reply is rejected.
        page++;
        UserStrutsProtocol.getUserSystemMsg(this,handler,GETUSERSYSTEMMSG,""+limit,""+page);
    }
}
