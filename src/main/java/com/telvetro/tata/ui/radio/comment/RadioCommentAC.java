/*
 * Runs the comment screen for one radio item, identified by the rid passed in the starting intent.
 * It loads comments page by page, loads a separate hot-comment list, and lets the user post,
 * reply, delete, like and report comments, all through encrypted network requests. The adapter
 * reports taps through onItemClickListener and onDiggClickListener, which store the tapped comment
 * in commentInfo for the reply, delete, digg and report actions. pager_index, loaded_index and
 * isClearData coordinate pull-to-refresh with the list handler. commentNum follows each change and
 * is returned to the caller by finishAc.
 */
package com.telvetro.tata.ui.radio.comment;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.ItemRadioComment;
import com.telvetro.tata.entity.RadioComment;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.comment.adapter.RadioCommentAd;
import com.telvetro.tata.ui.radio.comment.dialog.CommentDeleteDialog;
import com.telvetro.tata.ui.radio.comment.dialog.CommentDialog;
import com.telvetro.tata.ui.radio.comment.dialog.CommentInformDialog;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.telvetro.tata.ui.radio.help.RadioCommentViewHelper;
import com.telvetro.tata.utils.TaTaTextWatcher;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 荔回评论页
 */

@SetContentView(R.layout.ac_radio_comment)
public class RadioCommentAC extends TaTaAc implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, RadioCommentViewHelper {

    /**
     * Read once in initViews as the starting count and written back into the result intent by
     * finishAc with the current count.
     */
    public static final String KEY_RADIO_COMMENT_NUM = "key_radio_comment_num";
    public static final String KEY_RADIO_ID = "key_radio_id";
    /**
     * The extra holds a SkipOrigin value; only SkipOrigin.msg changes the title bar.
     */
    public static final String KEY_SKIP_ORIGIN = "key_skip_origin";
    public static final String KEY_BG_IMAGE_URL = "key_bg_image_url";
    public static final String KEY_RADIO_TITLE = "key_radio_title";

    /**
     * Every page loaded so far, in request order; new comments and replies are inserted at index
     * 0.
     */
    private ArrayList<ItemRadioComment> itemRadioComments = new ArrayList<>();
    @FindView
    private PullToRefreshView prv_comment;
    /**
     * One-based page number sent by the next getCommentList call.
     */
    private int pager_index = 1;
    /**
     * Last page whose response passed checkData; 0 until the first page loads.
     */
    private int loaded_index = 0;
    private RadioCommentAd radioCommentAd;
    /**
     * Set by a header refresh. It makes the next successful list response replace the list instead
     * of appending, and picks which pull indicator to stop.
     */
    private boolean isClearData;
    /**
     * Passed as a Serializable extra under KEY_SKIP_ORIGIN.
     */
    public enum SkipOrigin {
        msg,
        column,
        radio
    }

    private List<List<String>> listEmojiFace;
    @FindView
    private EditText et_send_message;
    @FindView
    private Button btn_send;
    private String rid;
    private CommentDialog commentDialog;
    private CommentDialog radioCommentDialog;
    @FindView
    private RecyclerView rv_comment;
    private ArrayList<ItemRadioComment> hotCommentList = new ArrayList<>();
    /**
     * The comment most recently chosen through an adapter callback; reply, delete and report read
     * it later, so it must be set before those buttons are used.
     */
    private ItemRadioComment commentInfo;
    private CommentInformDialog commentInformDialog;
    private SkipOrigin skipOrigin;
    private CommentDeleteDialog commentDeleteDialog;
    @FindView
    private TextView tv_title_center;
    private ItemRadio itemRadio;
    /**
     * Shown in the title. The hot-list response replaces it with the server total, and local adds
     * and deletes adjust it.
     */
    private int commentNum = 0;

    @Override
    protected void initViews() {
        // 标题栏初始化
        setTitleBar(R.mipmap.icon_prev, getString(R.string.comment),null);
        setViewsClickByID(R.id.btn_send);
        // Extras are read before setTitle, which depends on skipOrigin.
        commentNum = intent.getIntExtra(KEY_RADIO_COMMENT_NUM,0);
        rid = intent.getStringExtra(KEY_RADIO_ID);
        skipOrigin = (SkipOrigin) intent.getSerializableExtra(KEY_SKIP_ORIGIN);
        setTitle();
        //评论输入框获取焦点时弹出软键盘
        et_send_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The window resizes only while the field has focus; without focus it is left
                    // as is when the keyboard opens.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    ZYSoftKeyboard.show(activity,et_send_message);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    ZYSoftKeyboard.hide(activity,et_send_message);
                }
            }
        });

        //根据评论输入内容切换"发送"按钮状态
        et_send_message.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text such as "   " trims to empty, so the send button stays
                // disabled.
                if (editable.length()!=0&&!TextUtils.isEmpty(et_send_message.getText().toString().trim())) {
                    //有内容则"发送"按钮可点击并使用一级文字颜色
                    btn_send.setEnabled(true);
                    // The theme-aware getColor overload exists only from API 23; older devices use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        btn_send.setTextColor(activity.getResources().getColor(R.color.txt_one_level, null));
                    }else {
                        btn_send.setTextColor(activity.getResources().getColor(R.color.txt_one_level));
                    }
                }else {
                    //无内容则"发送"按钮不可点击并使用标签文字颜色
                    btn_send.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        btn_send.setTextColor(activity.getResources().getColor(R.color.txt_label, null));
                    }else {
                        btn_send.setTextColor(activity.getResources().getColor(R.color.txt_label));
                    }
                }
            }
        });

        prv_comment.setOnFooterRefreshListener(this);
        prv_comment.setOnHeaderRefreshListener(this);
        // Vertical, non-reversed list, so position 0 is the top where new comments are inserted.
        rv_comment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置adapter
        radioCommentAd = new RadioCommentAd(activity, this);
        rv_comment.setAdapter(radioCommentAd);

        rv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused during drag and fling and resumed only when scrolling
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        });
        // On this first load isClearData is still false, so the response stops the footer
        // indicator and appends to the empty list.
        getCommentList();
        getHotCommentList();
    }

    private void setTitle() {
        // Only when opened from a message does the title bar get a right button, which onClick
        // handles as btn_title_right.
        if (skipOrigin!=null&&skipOrigin == SkipOrigin.msg) {
            setTitleBar(R.mipmap.icon_prev, getString(R.string.comment), getString(R.string.read_radio));
        }
    }

    /**
     * 获取热门评论列表
     */
    private void getHotCommentList() {
        // Besides the hot comments, this response supplies itemRadio, needed to play the item, and
        // the total comment count.
        network(new TaTaStringRequest(Request.Method.GET, "https://api.radioapp.example/radio/comment/hot-list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<RadioComment> base = getGson().fromJson(response, new TypeToken<Base<RadioComment>>() {
                }.getType());
                // On failure nothing changes: itemRadio stays null and the play button does
                // nothing.
                if (base.checkData(base,activity)) {
                    ArrayList<ItemRadioComment> hotList = (ArrayList<ItemRadioComment>)base.getData().getList();
                    itemRadio = base.getData().getRadio_info();
                    if (hotCommentList == null) {
                        hotCommentList = new ArrayList<>();
                    }
                    hotCommentList.clear();
                    if (hotList != null) {
                        hotCommentList.addAll(hotList);
                    }
                    radioCommentAd.setHotCommentList(hotCommentList);
                    // The server total replaces any local count, including the value passed in the
                    // intent.
                    commentNum = base.getData().getAll_comment_count();
                    tv_title_center.setText(String.format(getString(R.string.column_comment_num), commentNum));
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same uid and rid parameter map pattern is used by every request here, and
                // each map goes through encrypt before sending.
                Map<String, String> map = new HashMap<>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("rid", rid);
                return encrypt(map);
            }
        });
    }

    /**
     * 获取服务器数据
     */
    private void getCommentList() {
        // Comments are loaded for the rid field. addComment and addReplyComment also take the
        // rid from the rid field.
            network(new TaTaStringRequest(Request.Method.GET, "https://api.radioapp.example/radio/index/comment-list", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The pull indicator is stopped before parsing, so it closes even when
                    // checkData rejects the response.
                    if (isClearData) {
                        prv_comment.onHeaderRefreshComplete();
                    }else {
                        prv_comment.onFooterRefreshComplete();
                    }
                    Base<RadioComment> base = getGson().fromJson(response, new TypeToken<Base<RadioComment>>() {

                    }.getType());
                    if (base.checkData(base, activity)) {
                        // loaded_index moves forward only here, so after a failed page the next
                        // footer pull asks for the same page again.
                        loaded_index = pager_index;
                        ArrayList<ItemRadioComment> commentList = (ArrayList<ItemRadioComment>) base.getData().getList();

                        if (itemRadioComments == null) {
                            itemRadioComments = new ArrayList<>();
                        }
                        // The old list is cleared only after a valid response, so a failed header
                        // refresh keeps the comments already shown.
                        if (isClearData) {
                            itemRadioComments.clear();
                            isClearData = false;
                        }
                        if (commentList!=null) {
                            itemRadioComments.addAll(commentList);
                        }
                        radioCommentAd.setAllCommentList(itemRadioComments);
                    }
                }

            }, new TaTaVolleyErrorListener(activity, prv_comment)) {
                // Each request asks for one page of DEFAULT_SIZE_PER_PAGE comments, numbered from
                // 1.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", TaTaApplication.getInstance().getUserId_2());
                    map.put("rid", rid);
                    map.put("page", String.valueOf(pager_index));
                    map.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                    // 加密
                    return encrypt(map);
                }
            });
    }

    /**
     * 添加评论
     *
     * @param content
     */
    private void addComment(final String content) {
        // Posts a new top-level comment. It is shown only after the server returns it, not
        // optimistically.
        network(new TaTaStringRequest(Request.Method.POST, "https://api.radioapp.example/radio/index/add-comment", btn_send, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Base<ItemRadioComment> base = getGson().fromJson(response, new TypeToken<Base<ItemRadioComment>>() {
                }.getType());
                if (base.checkData(base,activity)) {
                    // The server's copy of the comment is inserted at the top, and the view
                    // scrolls to position 0 to show it.
                    itemRadioComments.add(0, base.getData());
                    radioCommentAd.setAllCommentList(itemRadioComments);
                    et_send_message.setText("");
                    rv_comment.smoothScrollToPosition(0);
                    commentNum++;
                    tv_title_center.setText(String.format(getString(R.string.column_comment_num),commentNum));
                }
            }
        }, errorListener) {
                   @Override
                   protected Map<String, String> getParams() throws AuthFailureError {
                       Map<String, String> params = new HashMap<>();
                       params.put("uid", TaTaApplication.getInstance().getUserId_2());
                       params.put("rid", rid);
                       params.put("content", content);
                       return encrypt(params);
                   }
        });
    }

    /**
     * Deletes the comment held in commentInfo and removes every list entry with the same id from
     * both lists.
     */
    private void deleteComment() {
        network(new TaTaStringRequest(Request.Method.POST, "https://api.radioapp.example/radio/index/del-comment", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Base<ItemRadioComment> base = getGson().fromJson(response, new TypeToken<Base<ItemRadioComment>>() {
                }.getType());
                if (base.checkData(base,activity)) {
                    for (int i = 0; i < itemRadioComments.size(); i++) {

                        if (commentInfo.getId().equals(itemRadioComments.get(i).getId())) {
                            // The post-decrement makes the loop check the same index again,
                            // because removal shifts the next item into it.
                            itemRadioComments.remove(i--);
                        }
                    }
                    for (int i = 0; i < hotCommentList.size(); i++) {

                        if (commentInfo.getId().equals(hotCommentList.get(i).getId())) {
                            hotCommentList.remove(i--);
                        }
                    }
                    // Both lists are handed to the adapter together, since a deleted comment may
                    // have appeared in either.
                    radioCommentAd.setCommentList(itemRadioComments,hotCommentList);
                    // The count never goes below zero: 5 becomes 4, but 0 stays 0.
                    commentNum = (commentNum == 0 ? commentNum :commentNum - 1);
                    tv_title_center.setText(String.format(getString(R.string.column_comment_num),commentNum));
                }
            }
        }, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("rid", rid);
                params.put("cid", commentInfo.getId());
                return encrypt(params);
            }
        });
    }


    /***************************************************************内部Click事件*******************************************************************/
    @Override
    public void onBackPressed() {
        // Back goes through finishAc so the caller receives the updated count.
        finishAc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before the hot-list response sets itemRadio, this button does nothing.
            case R.id.btn_title_right:
                //去听荔枝
                if (itemRadio == null) {
                    break;
                }
                // The shared playing item is set and given this rid before play is called and the
                // detail screen opens.
                RadioPlayHelper.PLAYING_RADIO = itemRadio;
                RadioPlayHelper.PLAYING_RADIO.setRid(rid);
                RadioPlayHelper.getInstance().play(activity, rid,RadioPlayHelper.PLAYING_RADIO.getRadio_file());

                startAc(RadioDetailAc.class, false);
                break;
            case R.id.btn_send:
                String str = et_send_message.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    showToast("请输入回复内容");
                } else {
                    // The reply case sets a hint starting with the reply prefix, so that hint
                    // decides whether this is a reply to commentInfo or a new comment.
                    if (et_send_message.getHint()!=null&&et_send_message.getHint().toString().startsWith("回复")) {
                        addReplyComment(str);
                    }else {
                        //发送评论
                        addComment(str);
                    }
                    // The keyboard is hidden as soon as the request is sent, before any response
                    // arrives.
                    ZYSoftKeyboard.hide(activity,btn_send);
                }
                break;
            case R.id.btn_reply:
                // The hint names the user being replied to and also marks the next send as a
                // reply.
                et_send_message.setHint("回复" + commentInfo.getUname() + ":");

                // After 100 ms replyHandler clears and requests focus again, which makes the focus
                // listener show the keyboard.
                replyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replyHandler.sendEmptyMessage(0);
                    }
                }, 100);
                break;
            case R.id.btn_delete:
                deleteComment();
                break;
            default:
                // Any other clicked id closes the screen through finishAc.
                finishAc();
                break;
        }
    }

    // 切记！！！！！！！！！！！！！！！！！！！！！！！ finish请调用这里
    private void finishAc() {
        // The starting intent is reused as the result, with its count replaced by the current
        // commentNum.
        intent.putExtra(KEY_RADIO_COMMENT_NUM,commentNum);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Each footer pull asks for the page after the last one that loaded. For example, after a
        // header refresh the next pull asks for page 2, which is items 43 to 84 at size 42.
        pager_index = loaded_index + 1;
        // This is an append, so the response stops the footer indicator and adds items to the end.
        isClearData = false;
        getCommentList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh reloads from page 1 and also reloads the hot list and the total count.
        pager_index = 1;
        isClearData = true;
        // Unlocks the footer so footer pulls work again after refreshing.
        prv_comment.setLockFooter(false);
        getCommentList();
        getHotCommentList();
    }

    /**
     * 评论点赞
     * @param is_digg
     */
    private void diggComment(final boolean is_digg) {
        // The target is captured now, so a later tap that changes commentInfo does not redirect
        // this response.
        final ItemRadioComment diggTarget = commentInfo;
        String url;
        if (is_digg) {
            url = "https://api.radioapp.example/radio/index/comment-digg";
        }else {
            url = "https://api.radioapp.example/radio/index/comment-off-digg";
        }
        network(new TaTaStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response,Base.class);
                // Success here is judged by code 200 alone, not by checkData.
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // "Y" marks the comment as liked and "F" as not liked; onDiggClickListener
                    // reads these values.
                    diggTarget.setDigg(is_digg ? "Y" : "F");
                    int digg = diggTarget.getCount_digg();

                    if (is_digg) {
                        digg++;
                    }else {
                        // The like count never goes below zero: unliking at 0 stays 0, while 3
                        // becomes 2.
                        if (digg>0) {
                            digg--;
                        }

                    }
                    diggTarget.setCount_digg(digg);
                    // The comment object is changed in place, so a full notify redraws it in
                    // whichever list holds it.
                    radioCommentAd.notifyDataSetChanged();
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("comment_id", diggTarget.getId());
                return encrypt(params);
            }
        });
    }

    /**
     * Runs on the main thread. Message 0 drops focus if the field has it, then asks for it again,
     * so the focus-gained callback fires even when the field was already focused.
     */
    private Handler replyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (et_send_message.hasFocus()) {
                    et_send_message.clearFocus();
                }
                et_send_message.requestFocus();
            }
            // Returning false lets the handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * 添加回复
     * @param str
     */
    private void addReplyComment(final String str) {
        // Posts a reply to commentInfo, addressed to that comment's id and author uid.
        network(new TaTaStringRequest(Request.Method.POST, "https://api.radioapp.example/radio/index/reply-comment", btn_send, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<ItemRadioComment> base = getGson().fromJson(response,new TypeToken<Base<ItemRadioComment>>(){}.getType());
                if (base.checkData(base,activity)) {
                    itemRadioComments.add(0,base.getData());
                    radioCommentAd.setAllCommentList(itemRadioComments);
                    // Restoring the default hint ends reply mode, so the next send goes to
                    // addComment.
                    et_send_message.setHint(getString(R.string.radio_comment_edit_hint));
                    et_send_message.setText(null);
                    // Dropping focus makes the focus listener hide the keyboard and switch the
                    // window back to not resizing.
                    et_send_message.clearFocus();
                    rv_comment.smoothScrollToPosition(0);
                    commentNum++;
                    tv_title_center.setText(String.format(getString(R.string.column_comment_num),commentNum));
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("rid", rid);
                params.put("comment_id", commentInfo.getId());
                params.put("reply_uid", commentInfo.getUid());
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("content", str);
                return encrypt(params);
            }
        });
    }

    /**
     * 弹举报窗
     */
    public void showReportDialog() {
        // The dialog is created on first use and reused after that.
        if(commentInformDialog == null){
            commentInformDialog = new CommentInformDialog(activity);
        }
        commentInformDialog.show(commentInfo.getId(),commentInfo.getUid());
    }

    // 弹评论窗
    @Override
    public void onItemClickListener(ItemRadioComment commentInfo) {
        // Stored first, because the dialogs' reply, delete and report actions read this comment
        // later.
        this.commentInfo = commentInfo;
        if(commentDialog == null){
            commentDialog = new CommentDialog(activity, this, CommentDialog.CommentType.radio);
        }
        if (commentDeleteDialog == null) {
            commentDeleteDialog = new CommentDeleteDialog(activity,this);
        }
        // The user's own comments open the delete dialog; other users' comments open the
        // reply/report dialog.
        if (commentInfo.getUid().equals(TaTaApplication.getInstance().getUserId_2())) {
            commentDeleteDialog.show();
        }else {
            commentDialog.show();
        }
    }

    @Override
    public void onDiggClickListener(ItemRadioComment commentInfo, int position) {
        if (commentInfo!=null) {
            this.commentInfo = commentInfo;
            // An empty value, "F" or "N" sends a like; any other value, such as "Y", sends an
            // unlike.
            boolean isDigg = TextUtils.isEmpty(commentInfo.getDigg()) || commentInfo.getDigg().equals("F") || commentInfo.getDigg().equals("N");
            diggComment(isDigg);
            // This refresh runs before the request returns; the counts and liked state change only
            // when diggComment's response arrives.
            radioCommentAd.notifyDataSetChanged();
        }
    }

}
