/*
 * Lists notification messages decoded from custom IM messages of one fixed peer, optionally topped
 * by a header row for the system-message conversation. As on the comment screen, ChatAction
 * callbacks fill itemNotifies newest first, and an idle scroll at the end of the list pages older
 * history. The activity is also a ConversationViewHelper. When ConversationAction reports a latest
 * message of type SystemMsg, its conversation is wrapped in a TaTaConversation, the adapter shows
 * the header and the unread state is refreshed; onResume refreshes it again. While the header is
 * shown, list positions are one ahead of indexes into itemNotifies.
 */
package com.telvetro.tata.ui.msg.notify;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.im.IMConstants;
import com.telvetro.im.action.ChatAction;
import com.telvetro.im.action.ConversationAction;
import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.im.helper.ConversationViewHelper;
import com.telvetro.im.helper.child.SimpleChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemNotify;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.msg.chat.model.TaTaConversation;
import com.telvetro.tata.ui.msg.notify.adapter.MsgNotifyAd;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SetContentView(R.layout.ac_msg_notify)
public class MsgNotifyAc extends TaTaAc implements AdapterView.OnItemClickListener, OnChildViewClickListener, ConversationViewHelper {

    @FindView
    private ListView lv_msg_notify;
    private MsgNotifyAd msgNotifyAd;
    private ArrayList<ItemNotify> itemNotifies = new ArrayList<>();
    private ChatAction chatAction;
    private TIMMessage lastTIMMessage;
    /**
     * Number of list rows taken by the header. It converts between list positions and indexes into
     * itemNotifies.
     */
    public static final int HEAD_SIZE = 1; // 系统消息的 headView
    private ConversationAction conversationAction;
    /**
     * Wrapper for the system-message conversation. It is null until the first system message
     * arrives, and doUnreadMsg does nothing until then.
     */
    private TaTaConversation conversation;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.notify), getString(R.string.clear));

        msgNotifyAd = new MsgNotifyAd(activity, itemNotifies, this);
        lv_msg_notify.setAdapter(msgNotifyAd);
        lv_msg_notify.setOnItemClickListener(this);

        lv_msg_notify.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true) {

            private int lastItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The expected row count includes the header when it is shown. For example, 15
                    // notifications plus the header give 16, so paging starts when lastItem is 16
                    // and an anchor exists.
                    if (lastItem == itemNotifies.size() + (msgNotifyAd.is_show_head() ? HEAD_SIZE : 0) && lastTIMMessage != null) {
                        chatAction.getMessage(lastTIMMessage);// 加载更多历史记录
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                this.lastItem = totalItemCount;
            }

        });

        // 获取系统会话, 显示 headView
        conversationAction = new ConversationAction(this);
        // Results come back through this activity as ConversationViewHelper. Only
        // updateLatestMessage acts on them, and initConversations is empty.
        conversationAction.getConversations();

        // This ChatAction follows the notification peer. The system peer's messages are shown by
        // MsgSystemAc.
        chatAction = new ChatAction(chatViewHelper, TIMConversationType.C2C, "19900001");
        chatAction.start();
    }

    private ChatViewHelper chatViewHelper = new SimpleChatViewHelper() {
        @Override
        public void showMessage(TIMMessage message) {
            if (message != null) {
                ItemNotify itemNotify = getItemNotify(message);
                if (itemNotify != null) {
                    // A new live notification goes on top. A message that is not custom still
                    // refreshes the list and is marked read.
                    itemNotifies.add(0, itemNotify);
                }
                msgNotifyAd.notifyDataSetChanged();
                chatAction.setReadMessage();
            }
        }

        @Override
        public void showMessage(List<TIMMessage> messages) {
            if (messages.size() > 0) {
                // The anchor is read before sorting, so it is the batch's last element as
                // delivered.
                lastTIMMessage = messages.get(messages.size() - 1);
                // Orders the batch newest first by the sign of the timestamp difference. For
                // example, 9 before 4, because 9 - 4 > 0 returns -1.
                Collections.sort(messages, new Comparator<TIMMessage>() {
                    @Override
                    public int compare(TIMMessage lhs, TIMMessage rhs) {
                        long time_gap = lhs.timestamp() - rhs.timestamp();
                        if (time_gap > 0) {
                            return -1;
                        } else if (time_gap < 0) {
                            return 1;
                        }
                        return 0;
                    }
                });

                for (TIMMessage timMessage : messages) {
                    ItemNotify itemNotify = getItemNotify(timMessage);
                    if (itemNotify != null) {
                        itemNotifies.add(itemNotify);
                    }
                }
                msgNotifyAd.notifyDataSetChanged();
                chatAction.setReadMessage();
            }
        }
    };

    /**
     * Parses the first element's custom bytes as JSON into ItemNotify. It returns null for any
     * other element type, and callers skip null.
     */
    private ItemNotify getItemNotify(TIMMessage message) {
        ItemNotify itemNotify = null;
        if (message.getElement(0).getType() == TIMElemType.Custom) {
            TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
            itemNotify = getGson().fromJson(new String(elem.getData()), ItemNotify.class);
        }
        return itemNotify;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                // Clearing deletes the conversations and local messages of both the system peer
                // and the notification peer, then empties the list and removes the header.
                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, "19900002");
                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, "19900001");

                itemNotifies.clear();
                msgNotifyAd.deleteHeadView();

                break;
            // This view opens the system message screen, the same target as tapping the header
            // row.
            case R.id.ll_notify:
                startAc(MsgSystemAc.class, false);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the header shown, position 0 opens MsgSystemAc and every other position is shifted
        // down by one. For example, position 3 reads itemNotifies index 2.
        if (msgNotifyAd.is_show_head() && position == 0) {
            startAc(MsgSystemAc.class, false);
        } else {
            if (msgNotifyAd.is_show_head())
                position--;

            ItemNotify itemNotify = itemNotifies.get(position);
            // Only items of type "notification" navigate, and the action picks the target. User
            // follows and likes open the user's space, and join_topic opens the topic. Radio and
            // column comment likes open those comment screens, and like_topic opens the topic join
            // detail. Any other action is ignored.
            if (itemNotify != null && itemNotify.getType().equals("notification")) {
                final ItemNotify.Data data = itemNotify.getData();
                switch (itemNotify.getAction()) {
                    case "follow_user":
                    case "like_user":
                        TaTaIntent.getInstance().go2UserSpaceAc(activity, data.getUser_id());
                        break;
                    case "join_topic":
                        TaTaIntent.getInstance().go2TopicDetailAc(activity, data.getContent_id());
                        break;
                    case "like_radio_comment":
                        TaTaIntent.getInstance().go2RadioCommentAc(activity, data.getOrigin_id(), data.getOrigin_title(), data.getOrigin_image_url(),
                                 0, RadioCommentAC.SkipOrigin.msg, -455);
                        break;
                    case "like_column_comment":
                        TaTaIntent.getInstance().go2ColumnCommentAc(activity, data.getOrigin_id(), RadioCommentAC.SkipOrigin.msg, -455);
                        break;
                    case "like_topic":
                        TaTaIntent.getInstance().go2TopicJoinDetailAC(activity, data.getContent_id(), data.getContent_child_id());

                        break;
                }
            }
        }
    }

    @Override
    public void onChildViewClick(View childView, int action, String data) {
        TaTaIntent.getInstance().go2UserSpaceAc(activity, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header's unread state each time the screen returns to the front, for
        // example after visiting MsgSystemAc.
        doUnreadMsg();
    }

    private void doUnreadMsg() {
        if (conversation != null) {
            msgNotifyAd.doUnreadMsg(conversation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatAction.stop();
    }


    /**
     * 以下是系统消息
     */

    @Override
    public void initConversations(List<TIMConversation> conversations) {

    }

    /**
     * Only SystemMsg messages affect this screen. Other message types are ignored.
     */
    @Override
    public void updateLatestMessage(TIMMessage timMessage, IMConstants.MsgType msgType) {
        if (msgType == IMConstants.MsgType.SystemMsg) { //系统消息
            updateSystemMsg(timMessage);
        }
    }

    /**
     * The wrapper is created once, from the first system message's conversation. Later calls only
     * replace its last message, ask the adapter to show the header and refresh the unread state.
     */
    public void updateSystemMsg(TIMMessage timMessage) {
        if (this.conversation == null) {
            this.conversation = new TaTaConversation(timMessage.getConversation());
        }
        msgNotifyAd.addHeadView(); //收到系统消息 进行展示
        this.conversation.setLastMessage(timMessage);
        doUnreadMsg();
    }
}
