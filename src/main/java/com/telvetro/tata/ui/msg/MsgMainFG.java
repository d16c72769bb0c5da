/*
 * Loads the messages tab through ConversationAction, which calls initConversations with the full
 * list and updateLatestMessage for each new message. Peers of notify, system or comment type are
 * kept apart in three fields. All other peers fill the list shown below a fixed first row, so list
 * rows are offset by one against the list. Each change ends in refresh, which gives notify and
 * system state to the adapter, shows or hides the comment dot and sends the total unread count to
 * HomeAc. IMManager is told whether this tab is visible on resume, pause and hide changes.
 */
package com.telvetro.tata.ui.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.zy.inject.inter.FindView;

import com.telvetro.im.IMConstants;
import com.telvetro.im.IMManager;
import com.telvetro.im.action.ConversationAction;
import com.telvetro.im.helper.ConversationViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.msg.adapter.ConversationAdapter;
import com.telvetro.tata.ui.msg.chat.model.TaTaConversation;
import com.telvetro.tata.ui.msg.child.MsgDeleteDialog;
import com.telvetro.tata.ui.msg.helper.MsgMainViewHelper;
import com.telvetro.tata.ui.msg.near.NearMainAc;
import com.telvetro.tata.ui.msg.notify.MsgCommentAc;
import com.telvetro.tata.ui.msg.notify.MsgNotifyAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * “消息”选项卡：通知入口、评论入口和私信会话列表，未读数显示在首页选项卡上
 */
public class MsgMainFG extends TaTaFragment implements ConversationViewHelper, MsgMainViewHelper {

    @FindView
    private ListView lv_conversation;
    @FindView
    private ImageView iv_comment_unread;

    private ConversationAdapter conversationAdapter;
    /**
     * Private chats only; the item at index i is drawn at list row i + 1.
     */
    private List<TaTaConversation> conversations = new ArrayList<>();
    /**
     * Each special conversation stays null until a peer of its type appears.
     */
    private TaTaConversation notifyConversation, systemConversation, commentConversation;
    private ConversationAction conversationAction;
    private MsgDeleteDialog msgDeleteDialog;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_msg_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(null, getString(R.string.msg), getString(R.string.near));
        setViewsClickByID(R.id.btn_title_right, R.id.ll_comment);

        conversationAdapter = new ConversationAdapter(activity, conversations);
        lv_conversation.setAdapter(conversationAdapter);
        lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the fixed notification entry and has no conversation; row n maps to
                // conversations[n - 1].
                OnItemClickListener(position, position == 0 ? null : conversations.get(position - 1));
            }
        });
        lv_conversation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The fixed row cannot be deleted. Returning false leaves the long press
                // unhandled.
                if (position == 0) return false;
                OnItemLongClickListener(conversations.get(position - 1));
                return true;
            }
        });

        // Created last; it is first asked for conversations in onResume.
        conversationAction = new ConversationAction(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHidden covers the case where this fragment resumes while another tab is showing.
        IMManager.getInstance().setShowMsgMainFG(!isHidden());
        conversationAction.getConversations();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tab switches show and hide fragments without resuming them, so visibility and reloading
        // are handled here as well.
        IMManager.getInstance().setShowMsgMainFG(!hidden);
        if (!hidden) conversationAction.getConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the tab counts as not shown, whatever its hidden state.
        IMManager.getInstance().setShowMsgMainFG(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        conversationAction.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                startAc(NearMainAc.class, false);
                break;
            case R.id.ll_comment:
                startAc(MsgCommentAc.class, false);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void initConversations(List<TIMConversation> timConversations) {
        // Rebuilt from scratch: the list and all three special fields are cleared, so
        // conversations that are gone do not linger. If two peers have the same special type, the
        // later one wins.
        conversations.clear();
        notifyConversation = systemConversation = commentConversation = null;
        for (TIMConversation timConversation : timConversations) {
            TaTaConversation conversation = new TaTaConversation(timConversation);
            // The type is decided from the peer id alone.
            switch (ConversationAction.getMsgType(timConversation.getPeer())) {
                case NotifyMsg:
                    notifyConversation = conversation;
                    break;
                case SystemMsg:
                    systemConversation = conversation;
                    break;
                case CommentMsg:
                    commentConversation = conversation;
                    break;
                default:
                    conversations.add(conversation);
                    break;
            }
        }
        refresh();
    }

    @Override
    public void updateLatestMessage(TIMMessage timMessage, IMConstants.MsgType msgType) {
        // A new wrapper that serves as a lookup key in the private-chat case. It is kept only when
        // no stored match exists or a special field is still null.
        TaTaConversation conversation = new TaTaConversation(timMessage.getConversation());
        switch (msgType) {
            case NotifyMsg:
                // An existing special conversation keeps its object, and only its last message
                // changes.
                if (notifyConversation == null) notifyConversation = conversation;
                notifyConversation.setLastMessage(timMessage);
                break;
            case SystemMsg:
                if (systemConversation == null) systemConversation = conversation;
                systemConversation.setLastMessage(timMessage);
                break;
            case CommentMsg:
                if (commentConversation == null) commentConversation = conversation;
                commentConversation.setLastMessage(timMessage);
                break;
            default:
                // The lookup relies on TaTaConversation.equals. On a match the stored object is
                // updated so its state is kept; otherwise the new wrapper is appended.
                int index = conversations.indexOf(conversation);
                if (index >= 0) {
                    conversation = conversations.get(index);
                } else {
                    conversations.add(conversation);
                }
                conversation.setLastMessage(timMessage);
                // Re-sorted by TaTaConversation's natural order after every message, so an updated
                // chat can change rows.
                Collections.sort(conversations);
                break;
        }
        refresh();
    }

    private void refresh() {
        conversationAdapter.doUnreadMsg(notifyConversation, systemConversation);
        long comment_unread = commentConversation == null ? 0 : commentConversation.getUnreadNumber();
        // The dot reflects comment unread only and is hidden at zero.
        iv_comment_unread.setVisibility(comment_unread > 0 ? View.VISIBLE : View.GONE);
        // The total is comment + notify + system + every private chat. For example, comments 2,
        // notifications 3, no system conversation and chats with 1 and 4 give 10.
        long unread_num = comment_unread;
        if (notifyConversation != null) unread_num += notifyConversation.getUnreadNumber();
        if (systemConversation != null) unread_num += systemConversation.getUnreadNumber();
        for (TaTaConversation conversation : conversations) {
            unread_num += conversation.getUnreadNumber();
        }
        // Outside HomeAc the total is computed but shown nowhere.
        if (activity instanceof HomeAc) {
            ((HomeAc) activity).showUnreadPoint(unread_num);
        }
    }

    @Override
    public void OnItemClickListener(int position, TaTaConversation conversation) {
        if (position == 0) {
            // The fixed row opens the notification screen; every other row opens a chat with the
            // conversation's peer.
            startAc(MsgNotifyAc.class, false);
        } else {
            TaTaIntent.getInstance().go2MsgChatAc(activity, conversation.getTargetIdentity());
        }
    }

    @Override
    public void OnItemLongClickListener(final TaTaConversation conversation) {
        // A new dialog is built on each long press, and it holds the conversation that will be
        // deleted.
        msgDeleteDialog = new MsgDeleteDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDeleteDialog.dismiss();
                // Deletes the C2C conversation and its local messages through TIMManager, then
                // removes it from the list and recounts unread.
                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, conversation.getTargetIdentity());
                conversations.remove(conversation);
                refresh();
            }
        });
        msgDeleteDialog.show();
    }
}
