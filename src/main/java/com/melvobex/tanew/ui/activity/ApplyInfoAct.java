/*
 * Detail screen for one topic entry: a header with the author, time, place, text and picture grid
 * sits above a paged list of comments, with buttons to like, comment, share, follow, and delete or
 * report. initData reads the entry id from the intent and requests the entry. Its reply arrives in
 * handleMessage as GETTOPICINFO, and setData then fills the header, builds the comment adapter and
 * requests the first comment page. Every request replies through mHandler, and handleMessage
 * switches on the message code. Follow changes are shared with other screens through
 * ObserverControl under value 1: this screen registers in onCreate, unregisters in onDestroy and
 * receives changes in update.
 */
package com.melvobex.tanew.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.melvobex.androidbaseutilbylucifer.util.customview.dialog.ShowBigPhotoDialog;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedaoimp.BaseDaoImp;
import com.melvobex.tanew.model.CommentModel;
import com.melvobex.tanew.model.FollowStateModel;
import com.melvobex.tanew.model.ImageModel2;
import com.melvobex.tanew.model.TopicJoinModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.EmactMessageControl;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.Observer;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.activity.protocol.MeetStrutsProtocol;
import com.melvobex.tanew.ui.activity.protocol.TopicStrutsProtocol;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.CommentAdapter;
import com.melvobex.tanew.ui.adapter.TopicUserApplyInfoGridViewAdapter;
import com.melvobex.tanew.ui.customview.ExtraGridView;
import com.melvobex.tanew.util.JsonUtil;
import com.melvobex.tanew.wxapi.ShareIntegration;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class ApplyInfoAct extends MyBaseActivity implements
        Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,Observer {

    /**
     * Message codes for replies on mHandler; each request passes one so handleMessage can tell the
     * replies apart.
     */
    public static final int ADDFOLLOW = 1;
    public static final int DIGGAPPLYTOPIC = 2;
    protected static final int DELTOPICJOIN = 3;
    protected static final int REPORTJOIN = 4;
    public static final int GETCOMMENTLIST = 5;
    public static final int DIGGCOMMENT = 6;
    public static final int REPORTCOMMENT = 7;
    public static final int GETTOPICINFO = 8;
    /**
     * Request code for the comment screen's result. It shares the value 1 with ADDFOLLOW without
     * clashing, because one comes back through onActivityResult and the other through the handler.
     */
    public static final int RETURNSENDCOMMENT = 0x01;

    /**
     * Reassigned in initData. This screen's own requests and its CommentAdapter use mHandler,
     * which belongs to this instance.
     */
    public static Handler handler;
    private Handler mHandler;
    /**
     * Intent extra key under which the caller passes the entry id.
     */
    public static String join_ID = "join_id";
    private String info = "";
    private TextView applyinfo_tv_Add;
    private SimpleDraweeView applyinfo_iv_Headpic;
    private TextView applyinfo_tv_Name;
    private TextView applyinfo_tv_Sex;
    private TextView applyinfo_tv_Time;
    private TextView applyinfo_tv_Juli;
    private TextView applyinfo_tv_Content;
    private TextView applyinfo_tv_Digg;
    private TextView applyinfo_tv_Comment;
    private LinearLayout applyinfo_lay_Share;
    private ExtraGridView topic_gv_Pic;
    private TextView comment_tv_CommentNum;
    private UMSocialService mController;
    private String title;
    private String uid;
    private TopicUserApplyInfoGridViewAdapter adapter;
    /**
     * Entry id used for comment requests and for the comment screen. It holds its initial value
     * until setData replaces it with the loaded entry's id.
     */
    private String row_id = "topic";
    /**
     * Backing list for commentAdapter. setListData and onActivityResult change it in place, and it
     * is the same object handed to the adapter in setData.
     */
    private List<CommentModel> listCommentModels = new ArrayList<CommentModel>();
    /**
     * Rows per comment page, sent as text.
     */
    private String limit = "20";
    /**
     * Page index sent with each comment request, 20 rows per page. It increases in
     * onPullUpToRefresh and is decreased again when a later page request fails.
     */
    private int page = 0;
    private CommentAdapter commentAdapter;
    /**
     * Total comment count, taken from the last comment-list reply and raised by one for each
     * comment posted from here.
     */
    private int commentCount = 0;
    private String join_id = "";
    private TopicJoinModel joinModel;
    private PullToRefreshListView comment_plv;
    private ListView comment_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_applyinfo);
        setTitle();
        initData();
        initObserver();
    }

    private void setTitle() {
        setRightImg(R.drawable.more);
        setTitle("参与");
        setLeftImg(cn.smssdk.R.drawable.icon_back);
    }

    @Override
    public void initView() {
        // The header is inflated on its own and added to the list as a header view, so it scrolls
        // together with the comments.
        View headView = getLayoutInflater().inflate(R.layout.head_topic_apply_info, null, false);
        applyinfo_iv_Headpic = (SimpleDraweeView) headView.findViewById(R.id.topic_iv_Head);
        applyinfo_iv_Headpic.setOnClickListener(this);
        applyinfo_tv_Name = (TextView) headView.findViewById(R.id.topic_tv_name);
        applyinfo_tv_Sex = (TextView) headView.findViewById(R.id.topic_tv_Sex);
        applyinfo_tv_Add = (TextView) headView.findViewById(R.id.topic_tv_Aten);
        applyinfo_tv_Add.setOnClickListener(this);
        applyinfo_tv_Time = (TextView) headView.findViewById(R.id.topic_tv_Time);
        applyinfo_tv_Juli = (TextView) headView.findViewById(R.id.topic_tv_Address);
        applyinfo_tv_Content = (TextView) headView.findViewById(R.id.topic_tv_Content);
        topic_gv_Pic = (ExtraGridView) headView.findViewById(R.id.topic_gv_Pic);
        comment_tv_CommentNum = (TextView) headView.findViewById(R.id.comment_tv_CommentNum);
        applyinfo_tv_Digg = (TextView) findViewById(R.id.applyinfo_tv_Digg);
        applyinfo_tv_Digg.setOnClickListener(this);
        applyinfo_tv_Comment = (TextView) findViewById(R.id.applyinfo_tv_Comment);
        applyinfo_tv_Comment.setOnClickListener(this);
        applyinfo_lay_Share = (LinearLayout) findViewById(R.id.applyinfo_lay_Share);
        applyinfo_lay_Share.setOnClickListener(this);
        topic_gv_Pic.setOnItemClickListener(this);

        comment_plv = (PullToRefreshListView) findViewById(R.id.pulltorefresh_lv);
        // Only pulling from the end is enabled, so onPullDownToRefresh stays empty and each pull
        // asks for the next page.
        comment_plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        comment_plv.setOnRefreshListener(this);
        comment_lv = comment_plv.getRefreshableView();
        comment_lv.addHeaderView(headView);
    }

    private void initData() {
        join_id = getIntent().getStringExtra(join_ID);
        mHandler = new Handler(this);
        // The static field is pointed at this instance's handler each time an instance starts, so
        // it refers to the most recently created screen.
        handler = mHandler;
        TopicStrutsProtocol.getJoinTopicById(this,mHandler,GETTOPICINFO,join_id);
    }

    private void initObserver() {
        // Value 1 is the channel for follow-state changes; onDestroy removes the same pair.
        ObserverControl.addSubject(this, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every action except writing a comment needs the loaded entry, so other clicks are
        // ignored until GETTOPICINFO has set joinModel. The comment button still works before
        // then, passing uid and row_id as they stand.
        if (joinModel == null && v.getId() != R.id.applyinfo_tv_Comment) {
            return;
        }
        switch (v.getId()) {
            case R.id.lay_right:
                String[] str;
                // The author gets a delete option and everyone else gets a report option. The item
                // listener repeats the same check to pick the action, since the dialog offers a
                // single item.
                if (joinModel.getUid().equals(MyApplication.getMid())) {
                    str = new String[]{"删除"};
                } else {
                    str = new String[]{"举报"};
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("设置")
                        .setItems(str, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (joinModel.getUid().equals(MyApplication.getMid())) {
                                    TopicStrutsProtocol.delTopicJoin(
                                            ApplyInfoAct.this, mHandler, DELTOPICJOIN, joinModel.getId());
                                } else {
                                    IntentControl.IntentToReportUser(
                                            ApplyInfoAct.this, joinModel.getId(), "2");
                                }
                            }
                        })
                        .setNegativeButton("取消", null);
                Dialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.applyinfo_tv_Digg:
                TopicStrutsProtocol.lovejoin(this,mHandler,DIGGAPPLYTOPIC,joinModel.getId());
                break;
            case R.id.applyinfo_tv_Comment:
                // The result comes back in onActivityResult under RETURNSENDCOMMENT.
                IntentControl.IntentToSendCommentAct(this, "topic", uid, row_id, RETURNSENDCOMMENT);
                break;
            case R.id.applyinfo_lay_Share:
                // The share link is built from the topic id, not the entry id.
                mController = ShareIntegration.shareContent(this, title, joinModel.getContent(),
                        BaseDaoImp.TOPIC_URL + joinModel.getTopic_id(), R.drawable.ic_launcher);
                break;
            case R.id.topic_tv_Aten:
                UserStrutsProtocol.follow_create(this, mHandler, ADDFOLLOW, joinModel.getUid());
                break;
            case R.id.topic_iv_Head:
                IntentControl.IntentToUserInfo(mContext, joinModel.getUid());
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both the progress dialog and the pull-to-refresh spinner are cleared for every reply,
        // whatever its code or outcome.
        endDialog();
        comment_plv.onRefreshComplete();
        switch (msg.what) {
            case ADDFOLLOW:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("添加成功!");
                    applyinfo_tv_Add.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.icon_attention_people2, 0, 0);
                    EmactMessageControl.FocusUser(
                            joinModel.getUser_ease().getEase_username(),
                            joinModel.getAvatar_small().getSrc(), joinModel.getNickname(),
                            joinModel.getUid(), mContext);
                    // The local follow state is updated and then broadcast on channel 1 with the
                    // author's uid. Other registered screens showing that user then update their
                    // follow icon too.
                    joinModel.getLove_status().setFollowing("1");
                    ObserverControl.changeSubject(joinModel.getLove_status(),1,joinModel.getUid());
                }
                break;
            case DIGGAPPLYTOPIC:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("点赞成功!");
                    applyinfo_tv_Digg.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.agree_icon_btn_high), null, null, null);
                    // The like count shown is the one returned by the server, not a local
                    // increment.
                    applyinfo_tv_Digg.setText(JsonUtil.getData(msg.obj.toString(), "love_count"));
                }
                break;
            case DELTOPICJOIN:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("删除成功!");
                    finish();
                }
                break;
            case REPORTJOIN:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("举报成功!");
                }
                break;
            case GETCOMMENTLIST:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    // This local list shadows the field; setListData merges it into the field
                    // according to page.
                    List<CommentModel> listCommentModels = new Gson().fromJson(
                            JsonUtil.getData(msg.obj.toString(), "data"),
                            new TypeToken<List<CommentModel>>() {
                            }.getType());
                    setListData(listCommentModels);
                    // comment_count replaces any locally raised count with the server's total.
                    commentCount = Integer.parseInt(
                            JsonUtil.getData(msg.obj.toString(), "comment_count"));
                    comment_tv_CommentNum.setText(commentCount + "");
                } else if (page > 0) {
                    page--;
                }
                break;
            case DIGGCOMMENT:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("点赞成功!");
                    commentAdapter.diggComment();
                }
                break;
            case REPORTCOMMENT:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("举报成功!");
                }
                break;
            case GETTOPICINFO:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    // The whole entry is parsed from the data field and handed to setData, which
                    // also starts the first comment request.
                    joinModel = new Gson().fromJson(
                            JsonUtil.getData(msg.obj.toString(),"data"),TopicJoinModel.class);
                    setData(joinModel);
                }
                break;
        }
        return false;
    }

    /**
     * Fills the header from the entry and resets the comment list: it makes a new empty list and a
     * new CommentAdapter bound to the entry's id and author. It then requests the comment page
     * currently held in page. Calling it again discards the comments loaded so far.
     */
    public void setData(TopicJoinModel joinModel) {
        this.joinModel = joinModel;
        applyinfo_iv_Headpic.setImageURI(Uri.parse(joinModel.getAvatar_small().getSrc()));
        applyinfo_tv_Name.setText(joinModel.getNickname());
        // ctime is multiplied by 1000 into milliseconds before TimeDifference; a ctime of 90
        // becomes 90000.
        applyinfo_tv_Time.setText(CalendarUtil.TimeDifference(
                Long.parseLong(joinModel.getCtime()) * 1000) + "前");
        // An empty location leaves the layout's text in place.
        if(!joinModel.getLocation().equals("")){
            applyinfo_tv_Juli.setText(joinModel.getLocation());
        }
        applyinfo_tv_Content.setText(joinModel.getContent());
        applyinfo_tv_Sex.setText(joinModel.getSex());
        applyinfo_tv_Digg.setText(joinModel.getLove_count());
        applyinfo_tv_Comment.setText(joinModel.getComment_count());
        // The content label is hidden when the text is null or empty. Its text was already set
        // above, so only its visibility changes here.
        if (joinModel.getContent() == null || joinModel.getContent().equals("")) {
            applyinfo_tv_Content.setVisibility(View.GONE);
        }
        // A value of "0" shows icon_love1, and any other value shows icon_love2.
        if (joinModel.getIs_join_digg().equals("0")) {
            applyinfo_tv_Digg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_love1), null, null, null);
        } else {
            applyinfo_tv_Digg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_love2), null, null, null);
        }
        setFollowState(joinModel.getLove_status());
        listCommentModels = new ArrayList<>();
        uid = joinModel.getUid();
        row_id = joinModel.getId();
        commentAdapter = new CommentAdapter(this, listCommentModels, R.layout.adapter_comment,
                mHandler, row_id, uid, DIGGCOMMENT, REPORTCOMMENT, "topic", this);
        comment_lv.setAdapter(commentAdapter);
        adapter = new TopicUserApplyInfoGridViewAdapter(
                this, joinModel.getImg_data(), R.layout.adapter_topicapplylist_gridview_data);
        // Pictures are laid out three per row.
        topic_gv_Pic.setNumColumns(3);
        topic_gv_Pic.setAdapter(adapter);
        showDialog(this, "获取评论列表中,请稍后...");
        MeetStrutsProtocol.getCommentList(this, mHandler, GETCOMMENTLIST, "topic",
                joinModel.getId(), limit, page + "");
    }

    private void setFollowState(FollowStateModel followStateModel) {
        // Following "1" shows icon_attention_people2, and any other value shows
        // icon_attention_people.
        if (followStateModel.getFollowing().equals("1")) {
            applyinfo_tv_Add.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_attention_people2, 0, 0);
        } else {
            applyinfo_tv_Add.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_attention_people, 0, 0);
        }
    }

    /**
     * Page 0 replaces the list and later pages append to it. An empty reply on page 0 changes
     * nothing and shows nothing. On a later page, an empty reply only shows a toast and leaves
     * page advanced.
     */
    private void setListData(List<CommentModel> listCommentModels) {
        if (listCommentModels.size() == 0) {
            if (page != 0) {
                showLongToast("暂无数据");
            }
        } else {
            if (page == 0) {
                this.listCommentModels.clear();
                this.listCommentModels.addAll(listCommentModels);
                commentAdapter.notifyDataSetChanged();
            } else {
                this.listCommentModels.addAll(listCommentModels);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is increased before the request. A failed request decreases it again, so the
        // next pull asks for the same page; an empty reply leaves it increased.
        page++;
        MeetStrutsProtocol.getCommentList(this, mHandler, GETCOMMENTLIST, "topic", row_id, limit, page + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RETURNSENDCOMMENT:
                    // A posted comment is put at the top of the list, and both count labels are
                    // raised by one without asking the server again. With commentCount 4, both
                    // labels read 5.
                    CommentModel commentModel = (CommentModel) data.getSerializableExtra("CommentModel");
                    listCommentModels.add(0, commentModel);
                    commentAdapter.notifyDataSetChanged();
                    commentCount += 1;
                    applyinfo_tv_Comment.setText(commentCount + "");
                    comment_tv_CommentNum.setText(commentCount + "");
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the URL list, which keeps the order of getImg_data, the same list the
        // grid adapter shows.
        ShowBigPhotoDialog showBigPhotoDialog = new ShowBigPhotoDialog(this,getListUrl(joinModel.getImg_data()),position);
        showBigPhotoDialog.show();
    }

    /**
     * Collects getImgurl of each image in order; an empty list gives an empty result.
     */
    private List<String> getListUrl(List<ImageModel2> mDatas) {
        List<String> listUrl = new ArrayList<String>();
        for(int i = 0;i < mDatas.size();i++) {
            listUrl.add(mDatas.get(i).getImgurl());
        }
        return listUrl;
    }

    /**
     * Receives changes broadcast through ObserverControl. Only value 1, the follow state, is
     * handled, and other values are ignored.
     */
    @Override
    public void update(Object obj, int observerVaule, String uid) {
        switch (observerVaule){
            case 1:
                FollowStateModel followStateModel = (FollowStateModel)obj;
                // Applies only when the change concerns this entry's author and the entry has
                // been loaded.
                if(joinModel != null && joinModel.getUid().equals(uid)){
                    joinModel.setLove_status(followStateModel);
                    setFollowState(joinModel.getLove_status());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initObserver, so the subject no longer calls update on
        // a finished screen.
        ObserverControl.removeSubject(this, 1);
    }
}
