/*
 * Shows one meet's details, its applicants and a paged comment list, and lets the user join,
 * cancel, close, comment on and share it. initDate reads the meet id and uid from the Intent, then
 * sends the details, join-list and first comment-page requests through MeetStrutsProtocol, each
 * tagged with one of the what codes. handleMessage handles each reply by its code, parses the JSON
 * and fills the header view that initView inflated into the comment ListView. The join button's
 * meaning lives in isJoin, which the details reply sets and each JOINMEET reply flips. Comment
 * paging lives in page: pull-up raises it, a failed reply rolls it back, and onActivityResult puts
 * comments written in SendCommentAct at the top.
 */
package com.melvobex.tanew.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.androidbaseutilbylucifer.util.NumUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedaoimp.BaseDaoImp;
import com.melvobex.tanew.model.CommentModel;
import com.melvobex.tanew.model.MeetModel;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.protocol.MeetStrutsProtocol;
import com.melvobex.tanew.ui.adapter.CommentAdapter;
import com.melvobex.tanew.ui.adapter.ImageAdapter;
import com.melvobex.tanew.util.JsonUtil;
import com.melvobex.tanew.util.UserUtils;
import com.melvobex.tanew.wxapi.ShareIntegration;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 *
 */
@SuppressWarnings("rawtypes")
public class MeetAct extends MyBaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Pull-to-refresh wrapper around the comment list; its inner ListView, comment_lv, carries the
     * meet header as its header view.
     */
    private PullToRefreshListView actualListView;
    private ListView comment_lv;
    /**
     * Holds the share service returned by ShareIntegration when the share button is clicked.
     */
    private UMSocialService mController;

    private MeetModel meetModel = null;
    private TextView meet_tv_name, meet_tv_sex, meet_tv_distance, meet_tv_Description,
            meet_tv_PayType, meet_tv_CommentNum, meet_tv_Time, meet_tv_Address, meet_tv_Num, meet_tv_ApplyNum, meet_tv_Apply, meet_tv_SendComment;
    private SimpleDraweeView meet_lay_bg, meet_iv_HeadPic;
    private CommentAdapter commentAdapter = null;
    private LinearLayout meet_lay_Apply, meet_lay_ApplyList;
    private RecyclerView meet_galery_ApplyList;
    /**
     * Page size, as a string, sent with both the join-list and the comment-list requests.
     */
    private String limit = "20";
    /**
     * Zero-based comment page index; page 0 replaces the comment list, higher pages append to it.
     */
    private int page = 0;
    /**
     * Message what codes that pair each request with its reply branch in handleMessage; the
     * literals 5 and 6 given to CommentAdapter equal DIGGCOMMENT and REPORTCOMMENT, whose replies
     * are handled here.
     */
    public static final int GETMEETDETAILS = 1, GETMEETJOINLIST = 2, GETMEETCOMMENTLIST = 3, JOINMEET = 4, DIGGCOMMENT = 5, REPORTCOMMENT = 6;
    /**
     * Meaning of the join button: 0 means joined, so a click cancels; 1 means not joined, so a
     * click joins; 2 means the current user is the owner, so a click offers to close. The value is
     * sent as-is with joinMeet.
     */
    private int isJoin = 0;
    /**
     * Both come from the launching Intent; uid is compared with MyApplication.getMid() in setData
     * to decide whether the close option is offered.
     */
    private String meet_id = null, uid = null;
    private List<CommentModel> listCommentModels = new ArrayList<CommentModel>();
    private List<UserModel> listUserModels = new ArrayList<UserModel>();
    private ImageAdapter adapter;
    /**
     * Static handler reachable from other classes; onResume points it at this instance and
     * onDestroy clears it only if it still points here, so another screen's handler is not wiped.
     */
    public static Handler handler = null;
    private Handler mHandler = null;
    /**
     * Comment total shown in meet_tv_CommentNum; each comment-list reply overwrites it, and a
     * comment returned from SendCommentAct raises it by one.
     */
    private int commentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_meet);
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-points the shared static handler at this instance each time it comes back to the
        // front, since another meet screen opened on top may have replaced it.
        handler = mHandler;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared handler only if no other instance has taken it over since this one
        // resumed.
        if (handler == mHandler) {
            handler = null;
        }
        super.onDestroy();
    }

    private void initTitle(String title) {
        if (title != null) {
            setTitle(title);
        }
        setRightImg(R.drawable.icon_toprigt_share);
    }

    @Override
    public void initView() {
        // The header is inflated without a parent and added to the ListView below, so its children
        // are looked up through view; meet_tv_Apply, the refresh list and meet_lay_Apply belong to
        // the activity layout and use the activity's findViewById.
        View view = LayoutInflater.from(this).inflate(R.layout.head_meetview, null);
        meet_lay_bg = (SimpleDraweeView) view.findViewById(R.id.meet_lay_bg);
        meet_lay_bg.setOnClickListener(this);

        meet_tv_name = (TextView) view.findViewById(R.id.meet_tv_name);
        meet_tv_name.setOnClickListener(this);
        meet_tv_sex = (TextView) view.findViewById(R.id.meet_tv_sex);
        meet_tv_sex.setOnClickListener(this);
        meet_tv_distance = (TextView) view.findViewById(R.id.meet_tv_distance);
        meet_tv_distance.setOnClickListener(this);
        meet_iv_HeadPic = (SimpleDraweeView) view.findViewById(R.id.meet_iv_HeadPic);
        meet_iv_HeadPic.setOnClickListener(this);
        meet_tv_Description = (TextView) view.findViewById(R.id.meet_tv_Description);
        meet_tv_Description.setOnClickListener(this);
        meet_tv_SendComment = (TextView) view.findViewById(R.id.meet_tv_SendComment);
        meet_tv_SendComment.setOnClickListener(this);
        meet_tv_Time = (TextView) view.findViewById(R.id.meet_tv_Time);
        meet_tv_Time.setOnClickListener(this);
        meet_tv_Address = (TextView) view.findViewById(R.id.meet_tv_Address);
        meet_tv_Address.setOnClickListener(this);
        meet_tv_Num = (TextView) view.findViewById(R.id.meet_tv_Num);
        meet_tv_Apply = (TextView) findViewById(R.id.meet_tv_Apply);
        meet_tv_Num.setOnClickListener(this);
        meet_tv_PayType = (TextView) view.findViewById(R.id.meet_tv_PayType);
        meet_tv_PayType.setOnClickListener(this);
        meet_tv_ApplyNum = (TextView) view.findViewById(R.id.meet_tv_ApplyNum);
        meet_tv_ApplyNum.setOnClickListener(this);
        meet_galery_ApplyList = (RecyclerView) view.findViewById(R.id.meet_galery_ApplyList);
        meet_tv_CommentNum = (TextView) view.findViewById(R.id.meet_tv_CommentNum);
        meet_tv_CommentNum.setOnClickListener(this);
        actualListView = (PullToRefreshListView) findViewById(R.id.meet_refresh_CommentList);
        meet_lay_Apply = (LinearLayout) findViewById(R.id.meet_lay_Apply);
        meet_lay_ApplyList = (LinearLayout) view.findViewById(R.id.meet_lay_ApplyList);
        meet_lay_ApplyList.setOnClickListener(this);
        meet_lay_Apply.setOnClickListener(this);

        comment_lv = actualListView.getRefreshableView();

        //设置顶部添加的view
        comment_lv.addHeaderView(view);

        //设置刷新的模式
        actualListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        actualListView.setOnRefreshListener(this);

        // Horizontal layout for the strip of applicant avatars.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        meet_galery_ApplyList.setLayoutManager(mLayoutManager);
    }

    /**
     * Reads the Intent extras, creates and publishes this instance's handler, shows the loading
     * dialog and sends the three startup requests; the dialog stays up until the details reply
     * arrives. Both adapters are bound to the same list objects the reply handlers later clear and
     * refill, so notifyDataSetChanged is enough to refresh them.
     */
    private void initDate() {
        meet_id = getIntent().getStringExtra("meet_id");
        uid = getIntent().getStringExtra("uid");
        listCommentModels = new ArrayList<CommentModel>();
        mHandler = new Handler(this);
        handler = mHandler;
        showDialog(this);

        MeetStrutsProtocol.getMeetInfoById(this,handler, GETMEETDETAILS,meet_id);
        // The join list is always requested from offset "0" with the same limit.
        MeetStrutsProtocol.getMeetJoinList(this,handler, GETMEETJOINLIST,meet_id,limit,"0");

        commentAdapter = new CommentAdapter(this, listCommentModels, R.layout.adapter_comment, handler, meet_id, uid, 5, 6, "meet",this);
        actualListView.setAdapter(commentAdapter);

        adapter = new ImageAdapter(this, listUserModels);
        meet_galery_ApplyList.setAdapter(adapter);

        // Start from the first comment page so the first reply replaces the list instead of
        // appending.
        page = 0;
        MeetStrutsProtocol.getCommentList(this, handler, GETMEETCOMMENTLIST, "meet", meet_id, limit, "" + page);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every reply ends the pull-to-refresh state; the loading dialog ends once details are handled.
        actualListView.onRefreshComplete();
        // Once details are loaded, any reply also closes the dialogs shown for join, cancel or
        // close.
        if (meetModel != null || msg.what == GETMEETDETAILS) {
            endDialog();
        }
        switch (msg.what) {
            case GETMEETDETAILS:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    // The meet object is under the reply's data field; it is kept in meetModel
                    // because the click handlers read it.
                    meetModel = new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), MeetModel.class);
                    setData(meetModel);
                }
                break;
            case GETMEETJOINLIST:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    List<UserModel> lisUserModels = new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), new TypeToken<List<UserModel>>() {
                    }.getType());
                    // The applicant total comes from join_count, which is separate from the size
                    // of the returned list.
                    meet_tv_ApplyNum.setText(JsonUtil.getData(msg.obj.toString(), "join_count"));
                    setApplyList(lisUserModels);
                }
                break;
            case GETMEETCOMMENTLIST:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    // The local list shadows the field of the same name; setCommentList decides
                    // whether it replaces or extends the field.
                    List<CommentModel> listCommentModels = new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), new TypeToken<List<CommentModel>>() {
                    }.getType());
                    setCommentList(listCommentModels);
                    // comment_count must be an integer string, since Integer.parseInt throws
                    // NumberFormatException on anything else.
                    commentCount = Integer.parseInt(JsonUtil.getData(msg.obj.toString(), "comment_count"));
                    meet_tv_CommentNum.setText("" + commentCount);
                } else if (page > 0) {
                    page--;
                }
                break;
            case JOINMEET:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    // isJoin still holds the action just sent: after a cancel (0) the state
                    // becomes not joined (1), after a join (1) it becomes joined (0), and after a
                    // close (2, sent by closeMeet with the same code 4) the screen finishes. After
                    // either toggle the join list is fetched again so avatars and count match.
                    if (isJoin == 0) {
                        showLongToast("取消成功!");
                        isJoin = 1;
                        meet_tv_Apply.setText("报名");
                        MeetStrutsProtocol.getMeetJoinList(this,mHandler, GETMEETJOINLIST,meet_id,limit,"0");
                    } else if (isJoin == 1) {
                        showLongToast("报名成功!");
                        isJoin = 0;
                        meet_tv_Apply.setText("取消报名");
                        MeetStrutsProtocol.getMeetJoinList(this,mHandler, GETMEETJOINLIST,meet_id,limit,"0");
                    } else {
                        showLongToast("关闭成功!");
                        finish();
                    }
                }
                break;
            case DIGGCOMMENT:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("点赞成功!");
                    // Updating the liked comment on screen is left to the adapter's diggComment;
                    // nothing is fetched again.
                    commentAdapter.diggComment();
                }
                break;
            case REPORTCOMMENT:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("举报成功!");
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Fills the header from the details and sets the join button: status "2" shows closed and
     * leaves isJoin untouched; otherwise is_join "1" gives close (2) for the owner or cancel (0)
     * for others, and any other value gives join (1).
     */
    private void setData(MeetModel model) {
        initTitle(model.getTitle());
        UserUtils.setImage(model.getImage(), meet_lay_bg);
        UserUtils.setImage(model.getAvatar_small().getSrc(), meet_iv_HeadPic);
        // Width-to-height ratio of 1.32 for the cover image, so its height follows its width.
        meet_lay_bg.setAspectRatio(1.32F);
        meet_tv_name.setText(model.getNickname());
        meet_tv_sex.setText(model.getSex());
        // juli is divided by 1000 and passed to NumUtil.roundNum with 1, e.g. "2500" becomes 2.5
        // before rounding; a non-numeric value throws NumberFormatException.
        meet_tv_distance.setText(NumUtil.roundNum(Double.parseDouble(model.getJuli()) / 1000, 1) + "");
        meet_tv_Description.setText(model.getContent());
        // starttime is multiplied by 1000 and passed as a string, e.g. "60" becomes "60000".
        meet_tv_Time.setText(CalendarUtil.MilChangeDate(Long.parseLong(model.getStarttime()) * 1000 + ""));
        meet_tv_Address.setText(model.getAddress());
        meet_tv_PayType.setText(model.getMoney());
        meet_tv_CommentNum.setText(model.getComment_count());
        if (model.getStatus().equals("2")) {
            meet_tv_Apply.setText("已关闭");
        } else {
            if (model.getIs_join().equals("1")) {
                if (uid.equals(MyApplication.getMid())) {
                    meet_tv_Apply.setText("关闭活动");
                    isJoin = 2;
                } else {
                    meet_tv_Apply.setText("取消报名");
                    isJoin = 0;
                }
            } else {
                meet_tv_Apply.setText("报名");
                isJoin = 1;
            }
        }
    }

    /**
     * Refills the applicant list in place, keeping the list object ImageAdapter was built with.
     */
    private void setApplyList(List<UserModel> lisUserModels) {
        listUserModels.clear();
        listUserModels.addAll(lisUserModels);
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty page after the first only shows a toast and leaves both the list and page
     * unchanged; page 0 replaces the list, even with an empty result, and later pages append. The
     * adapter is notified in every case.
     */
    private void setCommentList(List<CommentModel> listCommentModels) {
        if (listCommentModels.size() == 0 && page != 0) {
            showLongToast("暂无数据");
        } else {
            if (page == 0) {
                this.listCommentModels.clear();
                this.listCommentModels.addAll(listCommentModels);
            } else {
                this.listCommentModels.addAll(listCommentModels);
            }
        }
        commentAdapter.notifyDataSetChanged();
    }


    /**
     * Runs super.onClick first; the head picture, address, join and share branches read meetModel,
     * which is only set after the details reply.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.meet_iv_HeadPic://头像
                IntentControl.IntentToUserInfo(mContext, meetModel.getUid());
                break;
            case R.id.meet_tv_Address:
                // Passes the current position from MyApplication.bdLocation, the meet's
                // coordinates parsed from strings and its address to the map screen.
                IntentControl.IntentToBaiduMapAct(this, MyApplication.bdLocation.getLatitude(),
                        MyApplication.bdLocation.getLongitude(), Double.parseDouble(meetModel.getMeet_lat()),
                        Double.parseDouble(meetModel.getMeet_lon()), meetModel.getAddress());
                break;
            case R.id.meet_lay_ApplyList: //报名列表
                Intent i = new Intent(this, ApplyListAct.class);
                i.putExtra("meed_id", meet_id);
                startActivity(i);
                break;
            case R.id.meet_tv_SendComment:
                Intent intent = new Intent(this, SendCommentAct.class);
                intent.putExtra("table", "meet");
                intent.putExtra("app_uid", uid);
                intent.putExtra("row_id", meet_id);
                // Request code 1 is matched in onActivityResult, which adds the returned comment.
                startActivityForResult(intent, 1);
                break;
            case R.id.meet_lay_Apply:
                // A closed meet, status "2", blocks every join action.
                if(meetModel.getStatus().equals("2")){
                    ToastUtil.showLongToast(mContext,"活动已关闭！");
                }else{
                    // Both branches send isJoin itself with JOINMEET, 0 to cancel and 1 to join;
                    // the reply toggles isJoin in handleMessage.
                    if (isJoin == 0) { //取消报名
                        showDialog(this, "取消报名中,请稍后...");
                        MeetStrutsProtocol.joinMeet(this,mHandler,JOINMEET,meet_id,""+isJoin);
                    } else if (isJoin == 1) {//报名
                        showDialog(this, "报名中,请稍后...");
                        MeetStrutsProtocol.joinMeet(this,mHandler,JOINMEET,meet_id,""+isJoin);
                    } else {//关闭活动
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("关闭活动");
                        builder.setMessage("请确认是否需要关闭活动吗?");
                        // The negative button is labelled yes and confirms the close; the positive
                        // button is labelled no and only dismisses.
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses code 4, equal to JOINMEET, so the reply lands in that
                                // branch, where isJoin 2 finishes the activity.
                                MeetStrutsProtocol.closeMeet(MeetAct.this,mHandler,4,meet_id);
                            }
                        });
                        builder.setPositiveButton("否", null);
                        builder.create().show();
                    }
                }

                break;
            case R.id.lay_right:
                // Shares the meet's title and content with a link made of BaseDaoImp.MEET_URL
                // followed by the meet id.
                mController = ShareIntegration.shareContent(this, meetModel.getTitle(), meetModel.getContent(),BaseDaoImp.MEET_URL+meetModel.getId(),R.drawable.ic_launcher);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 from SendCommentAct is handled: the new comment goes to the top and the
        // count rises by one without fetching again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    CommentModel commentModel = (CommentModel) data.getSerializableExtra("CommentModel");
                    listCommentModels.add(0, commentModel);
                    commentAdapter.notifyDataSetChanged();
                    commentCount = commentCount + 1;
                    meet_tv_CommentNum.setText("" + commentCount);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Never used, because the list's mode is PULL_FROM_END.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Page is raised before the request; handleMessage rolls it back if the reply fails, e.g.
        // a failed page 2 returns page to 1.
        page++;
        MeetStrutsProtocol.getCommentList(this, mHandler, GETMEETCOMMENTLIST, "meet", meet_id, limit, ""+page);
    }
}
