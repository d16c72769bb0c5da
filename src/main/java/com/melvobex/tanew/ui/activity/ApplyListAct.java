/*
 * Shows the sign-up list of one meeting, loaded page by page through MeetStrutsProtocol and drawn
 * by ApplyAdapter from one shared list. Pull-down reloads page 0 and replaces the rows. Pull-up
 * asks for the next page and appends it. Both replies arrive in handleMessage, which also handles
 * the reply to the follow request sent when a row's follow button is tapped, marking that row as
 * followed.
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
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.MeetStrutsProtocol;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.ApplyAdapter;
import com.melvobex.tanew.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAct extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, Handler.Callback, ApplyAdapter.OnAttentionClickListener {

    /**
     * Created in onCreate for this instance. Protocol replies for both request codes arrive in
     * handleMessage.
     */
    public Handler handler;
    public static final int GETJOINLIST = 1;
    public static final int ADDFOLLOW_RETURN = 3;

    /**
     * Backing list given to the adapter. It is only assigned in onCreate and afterwards cleared
     * and refilled in place, so the adapter keeps reading the same object.
     */
    private List<UserModel> lisUserModels;
    private ApplyAdapter adapter;
    private PullToRefreshListView applist_plv;
    private ListView applist_lv;

    private String meed_id;
    /**
     * Page size sent with every list request, as a string.
     */
    private String limit = "20";
    /**
     * Zero-based page of the latest list request. It moves before the request is sent and is moved
     * back when the reply fails or comes back empty.
     */
    private int page = 0;
    /**
     * Row index of the last tapped follow button, read when the follow reply arrives.
     */
    private int position;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_applylist);
        // The handler and the list must exist before initData, which builds the adapter on the
        // list and sends the first request with this handler.
        handler = new Handler(this);
        lisUserModels = new ArrayList<UserModel>();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("报名列表");
    }

    @Override
    public void initView() {
        super.initView();
        applist_plv = (PullToRefreshListView) findViewById(R.id.applist_plv);
        applist_plv.setOnRefreshListener(this);
        // BOTH turns on pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        applist_plv.setMode(PullToRefreshBase.Mode.BOTH);
        applist_lv = applist_plv.getRefreshableView();
    }

    private void initData() {
        meed_id = getIntent().getStringExtra("meed_id");
        adapter = new ApplyAdapter(ApplyListAct.this, lisUserModels, R.layout.adapter_applylist, ApplyListAct.this);
        applist_lv.setAdapter(adapter);
        showDialog(ApplyListAct.this, "获取报名列表中,请稍后...");
        MeetStrutsProtocol.getMeetJoinList(ApplyListAct.this, handler, GETJOINLIST, meed_id, limit, page+"");
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        MeetStrutsProtocol.getMeetJoinList(ApplyListAct.this, handler, GETJOINLIST, meed_id, limit, page+"");
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with pages 0 and 1 loaded, page becomes 2 here. If the reply fails or is empty,
        // it goes back to 1, so the next pull-up asks for page 2 again.
        page++;
        MeetStrutsProtocol.getMeetJoinList(ApplyListAct.this, handler, GETJOINLIST, meed_id, limit, page+"");
    }


    public boolean handleMessage(Message msg) {
        // The progress dialog and the refresh indicator are closed for every reply, whether it
        // succeeded or not.
        endDialog();
        applist_plv.onRefreshComplete();
        switch (msg.what) {
            case GETJOINLIST:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), ApplyListAct.this)) {
                    // This local list shadows the field and holds only the page just parsed;
                    // setListData merges it into the field.
                    List<UserModel> lisUserModels = new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), new TypeToken<List<UserModel>>() {}.getType());
                    setListData(lisUserModels);
                } else if (page > 0) {
                    page--;
                }
                break;
            case ADDFOLLOW_RETURN:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), ApplyListAct.this)) {
                    showLongToast("关注成功!");
                    // Marks the row at the stored position as followed, then redraws the list so
                    // the button shows the new state.
                    lisUserModels.get(position).getLove_status().setFollowing("1");
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void setListData(List<UserModel> lisUserModels) {
        if (lisUserModels.size() == 0) {
            showLongToast("暂无数据");
            if (page > 0) {
                page--;
            }
        } else {
            // Page 0 replaces the rows, so a pull-down refresh does not add the same entries
            // twice.
            if (page == 0) {
                this.lisUserModels.clear();
                this.lisUserModels.addAll(lisUserModels);
            } else {
                this.lisUserModels.addAll(lisUserModels);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //监听关注按钮点击
    public void onItemAttentionClick(int position, UserModel userModel) {
        showDialog(ApplyListAct.this, "添加关注中,请稍后...");
        UserStrutsProtocol.follow_create(ApplyListAct.this, handler, ADDFOLLOW_RETURN, userModel.getUid());
        this.position = position;
    }
}
