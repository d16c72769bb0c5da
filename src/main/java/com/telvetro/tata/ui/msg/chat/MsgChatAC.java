/*
 * Runs a one-to-one chat screen for the IM user whose id arrives in the launching intent, sending
 * text, voice, face, picture, location and topic messages through a C2C ChatAction. Setup needs a
 * locally stored record for that user; without one the screen finishes early. The ChatAction and
 * the ChatEditView both get this activity, which implements ChatViewHelper. Messages come back
 * through showMessage, where ChatMessageFactory turns them into rows held in chatMessages, the
 * list the ChatAdapter shows. A blacklist flag is read from the IM service at start and can be
 * flipped through the more dialog.
 */
package com.telvetro.tata.ui.msg.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zy.anim.AnimationUtil;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.photo.model.PhotoModel;
import cn.zy.photo.ui.PhotoSelectorAc;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYFile;
import cn.zy.utils.ZYLog;
import com.android.volley.AuthFailureError;

import com.telvetro.im.IMCallBack;
import com.telvetro.im.IMConstants;
import com.telvetro.im.action.ChatAction;
import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemIMUser;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.inform.InformDialog;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.ui.msg.chat.listener.VoiceClickListener;
import com.telvetro.tata.ui.msg.chat.model.ChatMessage;
import com.telvetro.tata.ui.msg.chat.model.ChatMessageFactory;
import com.telvetro.tata.ui.msg.chat.model.FaceChatMessage;
import com.telvetro.tata.ui.msg.chat.model.ImageChatMessage;
import com.telvetro.tata.ui.msg.chat.model.LocationChatMessage;
import com.telvetro.tata.ui.msg.chat.model.TextChatMessage;
import com.telvetro.tata.ui.msg.chat.model.TopicChatMessage;
import com.telvetro.tata.ui.msg.chat.model.VoiceChatMessage;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaNotifyUtil;
import com.telvetro.tata.utils.TaTaReSendMsg;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.view.ChatEditView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout is bound through the annotation, and the FindView fields below are filled from views
 * of that layout. initViews runs the setup once those views are in place.
 */
@SetContentView(R.layout.ac_msg_chat)
public class MsgChatAC extends TaTaAc implements OnChildViewClickListener,
        ChatViewHelper {

    /**
     * Intent extra holding the IM identity of the chat partner; initViews reads it to find the
     * local user record and to build the ChatAction.
     */
    public static final String KEY_IM_ID = "key_im_id";
    /**
     * Intent extra holding a serialized ItemTopicJoin, handed to the edit view and later read by
     * sendTopic.
     */
    public static final String KEY_TOPIC_INFO = "key_topic_info";
    public static final String KEY_IS_NOTIFY_MSG = "key_is_notify_msg";

    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCATION = 8;

    public static int RESEND_POSITION = 0;

    @FindView
    private TextView tv_title_center;
    @FindView
    private ListView lv_chat_message;
    @FindView
    private ChatEditView view_chat_editText;
    @FindView
    private TextView tv_chat_hint;
    @FindView
    private TextView tv_official;

    @FindView
    private TextView btn_title_right;

    private ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    private ChatAdapter chatAdapter;
    private ChatAction chatAction;
    private ItemTopicJoin itemTopicJoin;
    private File imgFile;

    private String targetIdentity;

    public String playingVoiceMsgId;

    /**
     * Hides the hint banner when it gets what == -1000, which showChatHint sends three seconds
     * after showing it. Setting GONE comes before the slide-out animation, and fillAfter keeps the
     * animation's end state. Returning false leaves the message unconsumed.
     */
    private Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1000:
                    tv_chat_hint.setVisibility(View.GONE);
                    AnimationUtil anim = new AnimationUtil(activity,
                            R.anim.chat_hint_trans_top_out);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setFillAfter(true);
                    anim.startAnimation(tv_chat_hint);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.ibtn_title_left, R.id.btn_title_right,
                R.id.tv_title_center);

        // Every later step keys on this identity: the local record lookup, the profile and
        // blacklist queries, the ChatAction and the notification target set in onResume.
        targetIdentity = getIntent().getStringExtra(KEY_IM_ID);

        ItemIMUser target_user_info = TaTaLocal.getInstance()
                .getIMUserInfoFromDBByID(targetIdentity);
        // With no stored record the activity finishes and the rest of setup is skipped, so
        // chatAction stays null; onDestroy checks for that.
        if (target_user_info == null) {
            finish();
        } else {
            tv_title_center.setText(target_user_info.getUname());
            // A long press on the title scrolls to the first row, while a plain tap (see onClick)
            // scrolls to the last.
            tv_title_center
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            lv_chat_message.smoothScrollToPositionFromTop(0, 0);
                            return false;
                        }
                    });

            final List<String> identities = new ArrayList<>();
            identities.add(targetIdentity);
            // The profile is fetched asynchronously only to decide whether the official label is
            // shown; a failure is just logged and the label keeps its layout state.
            TIMFriendshipManager.getInstance().getUsersProfile(identities,
                    new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int code, String desc) {
                            ZYLog.e("MsgChatAC code: " + code + "\n msg: "
                                    + desc);
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> result) {
                            if (result != null && result.size() > 0) {
                                TIMUserProfile res = result.get(0);
                                if (res != null) {
                                    setIdentity(res);
                                }
                            }
                            identities.clear();
                        }
                    });

            // The adapter must exist before the ChatAction starts, since loaded messages are
            // pushed into it through showMessage.
            initMsgListView(target_user_info.getAvatar());
            chatAction = new ChatAction(this, TIMConversationType.C2C,
                    targetIdentity);
            chatAction.start();
            // Messages already in the conversation are marked read right away; showMessage marks
            // them read again whenever more arrive.
            chatAction.setReadMessage();

            itemTopicJoin = (ItemTopicJoin) getIntent().getSerializableExtra(
                    KEY_TOPIC_INFO);
            view_chat_editText.initData(this, itemTopicJoin);

            showChatHint();

            doJudgeBlackList();
        }
    }

    /**
     * The label is hidden first and shown again only when both custom profile fields are present
     * and the identity field reads "official"; it then shows the identity name. The bytes are
     * decoded with the platform's default charset.
     */
    private void setIdentity(TIMUserProfile res) {
        tv_official.setVisibility(View.GONE);
        byte[] iden_bytes = res.getCustomInfo()
                .get("Tag_Profile_Custom_Iden");
        if (iden_bytes != null) {
            String iden = new String(iden_bytes);
            byte[] iden_name_bytes = res.getCustomInfo()
                    .get("Tag_Profile_Custom_IdenName");
            if (iden_name_bytes != null) {
                String iden_name = new String(iden_name_bytes);
                if (iden.equals("official")) {
                    tv_official.setVisibility(View.VISIBLE);
                    tv_official.setText(iden_name);
                }
            }
        }
    }

    /**
     * isJudgingBlackList is true while a blacklist query or change is in flight, and
     * showMoreDialog does nothing while it is set. isInBlackList decides whether the dialog offers
     * adding or removing.
     */
    private boolean isInBlackList = false, isJudgingBlackList = false;

    private void doJudgeBlackList() {
        isJudgingBlackList = true;
        // The flag is reset before the query, so it stays false if the query fails.
        isInBlackList = false;
        TIMFriendshipManager.getInstance().getBlackList(
                new TIMValueCallBack<List<String>>() {
                    @Override
                    public void onError(int i, String s) {
                        isJudgingBlackList = false;
                    }

                    @Override
                    public void onSuccess(List<String> strings) {
                        // The target counts as blacklisted only when its identity exactly equals
                        // one of the returned names.
                        for (String name : strings) {
                            if (name.equals(targetIdentity)) {
                                isInBlackList = true;
                                break;
                            }
                        }
                        isJudgingBlackList = false;
                    }
                });

    }

    /**
     * Slides the hint banner in, then a runnable posted three seconds later sends the -1000
     * message that slides it out again.
     */
    private void showChatHint() {
        tv_chat_hint.setVisibility(View.VISIBLE);
        AnimationUtil anim = new AnimationUtil(activity,
                R.anim.chat_hint_trans_top_in);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        anim.startAnimation(tv_chat_hint);

        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayHandler.sendEmptyMessage(-1000);
            }
        }, 3 * 1000);
    }

    private void initMsgListView(String targetAvatar) {
        // Cached images in the factory are cleared before a new adapter is built for this
        // conversation.
        ChatMessageFactory.getInstance().clearImages();
        chatAdapter = new ChatAdapter(this, chatMessages, targetAvatar, this);
        lv_chat_message.setAdapter(chatAdapter);
        // 位于底部时,新消息到达自动滚动到底部
        lv_chat_message.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Touching the list resets the edit view's input mode to NONE on finger down; returning
        // false lets the list still scroll and handle clicks.
        lv_chat_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view_chat_editText.setInputMode(com.telvetro.tata.view.ChatEditView.InputMode.NONE);
                        break;
                }
                return false;
            }
        });

        // Extends the image loader's pause-on-scroll listener, so image loading pauses during
        // scroll and fling, and adds paging of older history.
        lv_chat_message
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader
                        .getInstance(), true, true) {
                    private int firstItem;

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        super.onScrollStateChanged(view, scrollState);
                        // When scrolling stops with the first row visible, earlier messages are
                        // requested, anchored on the top message; with an empty list the anchor is
                        // null.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && firstItem == 0) {
                            chatAction.getMessage(chatMessages.size() > 0 ? chatMessages
                                    .get(0).getMessage() : null);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        super.onScroll(view, firstVisibleItem, visibleItemCount,
                                totalItemCount);
                        // Remembers the first visible row so the state change above can tell
                        // whether the list is at its top.
                        firstItem = firstVisibleItem;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK covers the map picker and the camera; the photo selector returns its own
        // result code, checked in the else branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMConstants.REQUEST_CODE_MAP) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                // A location with a null or empty address is dropped, even when latitude and
                // longitude were returned.
                if (locationAddress != null && !locationAddress.equals("")) {
                    LocationChatMessage locationChatMessage = new LocationChatMessage(
                            latitude, longitude, locationAddress);
                    chatAction.sendMessage(locationChatMessage.getMessage());
                }
            } else if (requestCode == IMConstants.REQUEST_CODE_CAMERA) {
                // imgFile is the empty file that sendPhoto created and passed to the camera as its
                // output; only if it still exists is it sent as a picture.
                if (imgFile != null && imgFile.exists()) {
                    sendPicture(imgFile.getAbsolutePath());
                }
            }
        } else if (resultCode == PhotoSelectorAc.RESULT_CODE) {
            // Only the first selected photo is used; it is compressed to a local copy first, and
            // that copy's path goes to sendPicture.
            if (requestCode == 111) {
                ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) data
                        .getSerializableExtra("key_photos");
                // 压缩处理后的本地图片路径
                String img_local_path = ZYFile.getInstance().compressLocalImg(
                        selected.get(0).getOriginalPath());
                sendPicture(img_local_path);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_center:
                // Scrolls to the last row, which holds the newest message appended by showMessage.
                lv_chat_message.smoothScrollToPositionFromTop(
                        chatAdapter.getCount() - 1, 0);
                break;
            case R.id.btn_title_right:
                showMoreDialog();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private InformDialog informDialog;

    private void showMoreDialog() {
        // The dialog is not shown without a target or while the blacklist state is still being
        // read or changed, since its button text depends on isInBlackList.
        if (TextUtils.isEmpty(targetIdentity) || isJudgingBlackList) {
            return;
        }
        // The dialog is created once and reused; each show passes the current blacklist flag and
        // the target.
        if (informDialog == null) {
            informDialog = new InformDialog(activity);
        }
        informDialog.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_clear) {// 清除
                    // Clear removes each message from local IM storage through remove() and logs
                    // each result, then empties the list and refreshes the adapter.
                    for (int i = 0; i < chatMessages.size(); i++) {
                        ZYLog.d("MsgChatACTAG",
                                "remove=="
                                        + chatMessages.get(i).getMessage()
                                        .remove());
                    }
                    chatMessages.clear();
                    chatAdapter.notifyDataSetChanged();
                } else if (v.getId() == R.id.btn_black_list) {// 加入或移出黑名单
                    doBlacklist();
                }
            }
        }, isInBlackList, targetIdentity);

    }

    /**
     * 点击头像
     */
    @Override
    public void onChildViewClick(View view, int position, String tag) {
        // Only the avatar view opens a profile, and it always opens the chat partner's space,
        // whatever the position or tag.
        if (view.getId() == R.id.iv_userhead) {
            TaTaIntent.getInstance().go2UserSpaceAc(activity, targetIdentity);
        }
    }

    /**
     * Sends a local image file as an image message if it exists, is non-empty and is at most 10
     * MB. The limit is 1024 * 1024 * 10 = 10,485,760 bytes, so a file of exactly that size is sent
     * and one byte more shows the too-large toast. A missing or zero-length file shows the
     * not-exist toast, and a null path does nothing.
     */
    private void sendPicture(String filePath) {
        if (filePath == null) {
            return;
        }

        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            if (file.length() > (1024 * 1024 * 10)) {
                Toast.makeText(this, getString(R.string.chat_file_too_large),
                        Toast.LENGTH_SHORT).show();
            } else {
                ChatMessage message = new ImageChatMessage(filePath);
                chatAction.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void resendMessage(final TIMMessage message) {
        // TaTaReSendMsg runs on the current list and the failed message; when it reports back, its
        // list replaces chatMessages, the adapter is refreshed, and only then is the same
        // TIMMessage sent again.
        TaTaReSendMsg taTaReSendMsg = new TaTaReSendMsg(chatMessages, message,
                new TaTaReSendMsg.OnResultListener() {
                    @Override
                    public void onResult(ArrayList<ChatMessage> chatMessages) {
                        MsgChatAC.this.chatMessages = chatMessages;
                        chatAdapter.notifyDataSetChanged();
                        chatAction.sendMessage(message);
                    }
                });
        taTaReSendMsg.execute();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
    }

    @Override
    public void onSendMessageFail(int code, String desc) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the screen is in front, the notification helper is given this conversation's
        // target; onPause clears it to null.
        TaTaNotifyUtil.getInstance().setCurrentTargetUserID(targetIdentity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any voice clip still playing is stopped when the screen leaves the foreground.
        if (VoiceClickListener.isPlaying
                && VoiceClickListener.currentPlayListener != null) {
            VoiceClickListener.currentPlayListener.stopPlayVoice();
        }
        TaTaNotifyUtil.getInstance().setCurrentTargetUserID(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chatAction is null when initViews finished early for lack of a local user record.
        if (chatAction != null) {
            chatAction.stop();
        }
    }

    private void doBlacklist() {
        // The IM blacklist is changed first. Only code 1007 (remove) or 1006 (add) flips
        // isInBlackList and copies the change to the app server. Any other code shows its
        // message. Either way the busy flag is cleared.
        isJudgingBlackList = true;
        // The IM call is chosen by the current flag: remove when blacklisted, add otherwise.
        if (isInBlackList) {
            chatAction.deleteFromBlacklist(targetIdentity, new IMCallBack() {
                @Override
                public void onCode(int im_code, String im_message) {
                    if (im_code == IMConstants.DELETE_FROM_BLACKLIST_SUCCESS) {// 操作成功
                        isInBlackList = false;
                        isJudgingBlackList = false;
                        // The app server copy is changed only after the IM change succeeded, and
                        // isInBlackList is updated first so the next dialog shows the new state.
                        doDelFromBlacklist();
                        showToast("移出黑名单成功!");
                    } else {
                        isJudgingBlackList = false;
                        showToast(im_message);
                    }
                }
            });
        } else {
            chatAction.addToBlacklist(targetIdentity, new IMCallBack() {
                @Override
                public void onCode(int im_code, String im_message) {
                    if (im_code == IMConstants.ADD_TO_BLACKLIST_SUCCESS) {
                        isInBlackList = true;
                        isJudgingBlackList = false;
                        doAddInBlacklist();
                        showToast("加入黑名单成功!");
                    } else {
                        isJudgingBlackList = false;
                        showToast(im_message);
                    }
                }
            });
        }
    }

    /**
     * 加入黑名单
     */
    private void doAddInBlacklist() {
        // Posts the current user id and the target id as black_uid, passed through encrypt, so the
        // app server records the block; it runs only after the IM add succeeded.
        if (TextUtils.isEmpty(targetIdentity)) {
            return;
        }
        TaTaStringRequest request = new TaTaStringRequest("https://api.chatapp.example/user/center/pull-black", null,
                null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaLocal.getInstance().getUserID());
                params.put("black_uid", targetIdentity);
                return encrypt(params);
            }
        };
        network(request);
    }

    /**
     * 删除黑名单
     */
    private void doDelFromBlacklist() {
        // Same request shape as doAddInBlacklist, sent to the un-block endpoint after the IM
        // removal succeeded.
        if (TextUtils.isEmpty(targetIdentity)) {
            return;
        }
        TaTaStringRequest request = new TaTaStringRequest(
                "https://api.chatapp.example/user/center/un-pull-black", null, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaLocal.getInstance().getUserID());
                params.put("black_uid", targetIdentity);
                return encrypt(params);
            }
        };
        network(request);
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the adapter and neither adds a row nor scrolls.
        if (message == null) {
            chatAdapter.notifyDataSetChanged();
        } else {
            ChatMessage chatMessage = ChatMessageFactory.getInstance()
                    .getMessage(message);
            // Messages that the factory cannot map to a row are dropped without a refresh.
            if (chatMessage == null)
                return;
            // Whether a time label shows is decided against the last row already in the list; the
            // first row of an empty list is compared with null.
            if (chatMessages.size() == 0) {
                chatMessage.setHasTime(null);
            } else {
                chatMessage.setHasTime(chatMessages.get(chatMessages.size() - 1)
                        .getMessage());
            }
            chatMessages.add(chatMessage);
            chatAdapter.notifyDataSetChanged();
            // A new message jumps the list to its last row and marks the conversation read.
            lv_chat_message.setSelection(chatAdapter.getCount() - 1);
            chatAction.setReadMessage();
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        int newMsgNum = 0;
        // Each converted message is inserted at index 0, so the last element of the batch ends on
        // top. Its time label is compared with the next element in the batch, which sits right
        // above it; the last element gets no comparison.
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage chatMessage = ChatMessageFactory.getInstance()
                    .getMessage(messages.get(i));
            if (chatMessage == null) {
                continue;
            }
            newMsgNum++;
            if (i != messages.size() - 1) {
                chatMessage.setHasTime(messages.get(i + 1));
            }
            chatMessages.add(0, chatMessage);
        }
        chatAdapter.notifyDataSetChanged();
        // Selecting row newMsgNum keeps the former top row in place: after 3 rows are added, the
        // old row 0 is row 3 and stays visible instead of the list jumping.
        lv_chat_message.setSelection(newMsgNum);
        chatAction.setReadMessage();
    }

    @Override
    public void sendImage() {
        TaTaIntent.getInstance().go2PhotoSelectorAc(activity, 1);
    }

    @Override
    public void sendPhoto() {
        // The file name is the current time in milliseconds plus ".jpg" in the local directory;
        // keeping it in imgFile lets onActivityResult find the photo.
        imgFile = new File(ZYFile.getInstance().getLocalDir(),
                System.currentTimeMillis() + ".jpg");
        try {
            // The camera opens only if a new empty file was created; if the name already exists
            // nothing is launched, and an IOException is only printed.
            if (imgFile.createNewFile()) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(imgFile));
                startActivityForResult(intent,
                        IMConstants.REQUEST_CODE_CAMERA);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendText() {
        String content = view_chat_editText.getText().toString();
        // Empty input sends nothing; after sending, the input is cleared.
        if (!TextUtils.isEmpty(content)) {
            ChatMessage chatMessage = new TextChatMessage(content);
            chatAction.sendMessage(chatMessage.getMessage());
            view_chat_editText.setText("");
        }
    }

    @Override
    public void sendLocation() {
        TaTaIntent.getInstance().go2MsgMapAc(activity, null,
                IMConstants.REQUEST_CODE_MAP);
    }

    @Override
    public void sendTopic() {
        String content = view_chat_editText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            String media_url = null;
            // The preview uses the first media item's URL; when that URL ends with ".mp4" its
            // front cover image is used instead. With no media the preview stays null.
            if (itemTopicJoin.getMedia_data() != null
                    && itemTopicJoin.getMedia_data().size() > 0) {
                media_url = itemTopicJoin.getMedia_data().get(0).getUrl();
                if (media_url.endsWith(".mp4")) {
                    media_url = itemTopicJoin.getMedia_data().get(0)
                            .getFront_cover();
                }
            }

            // The message carries the topic id, the join id, a fixed type string, the typed text,
            // the topic's content and the preview URL; the input is cleared after sending.
            TopicChatMessage message = new TopicChatMessage(itemTopicJoin.getTopic_id(),
                    itemTopicJoin.getId(), "topic_join_in", content, itemTopicJoin.getContent(), media_url);
            chatAction.sendMessage(message.getMessage());
            view_chat_editText.setText("");
        }
    }

    @Override
    public void sendFace(String group_name, String face_name, String file_name) {
        // The face is sent by its group, face name and file name only; no local file is checked
        // here.
        FaceChatMessage faceChatMessage = new FaceChatMessage(group_name, face_name,
                file_name);
        chatAction.sendMessage(faceChatMessage.getMessage());
    }

    @Override
    public void sendVoice(long duration, String filePath) {
        // The recorded duration and file path are wrapped as a voice message and sent as given.
        VoiceChatMessage voiceChatMessage = new VoiceChatMessage(duration,
                filePath);
        chatAction.sendMessage(voiceChatMessage.getMessage());
    }

}
