/*
 * Displays the system-message conversation as a chat-style list, oldest at the top. A ChatAction
 * for the system peer feeds chatViewHelper. Live messages are appended at the bottom and the list
 * scrolls to them, while history batches are inserted at the top. Each ChatMessage is given the
 * message before it as its time reference. When scrolling stops with the first row visible, older
 * history is requested, anchored at lastTIMMessage.
 */
package com.telvetro.tata.ui.msg.notify;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.im.action.ChatAction;
import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.im.helper.child.SimpleChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.ui.msg.chat.model.ChatMessage;
import com.telvetro.tata.ui.msg.chat.model.ChatMessageFactory;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

@SetContentView(R.layout.ac_msg_system)
public class MsgSystemAc extends TaTaAc implements OnChildViewClickListener {

    @FindView
    private ListView lv_msg_notify;
    private ChatAdapter chatAdapter;
    private ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    private ChatAction chatAction;
    private TIMMessage lastTIMMessage;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.system), null);

        chatAdapter = new ChatAdapter(this, chatMessages, chatViewHelper, true);
        lv_msg_notify.setAdapter(chatAdapter);

        lv_msg_notify.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true) {

            // First visible position from the last onScroll event, read by the idle check.
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Older history goes on top, so it is asked for once the first row shows.
                    if (firstItem == 0 && lastTIMMessage != null) {
                        chatAction.getMessage(lastTIMMessage);// 加载更多历史记录
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                this.firstItem = firstVisibleItem;
            }

        });

        chatAction = new ChatAction(chatViewHelper, TIMConversationType.C2C, "19900002");
        chatAction.start();
    }

    private ChatViewHelper chatViewHelper = new SimpleChatViewHelper() {

        @Override
        public void showMessage(TIMMessage message) {
            // A null message only refreshes the adapter and adds no row.
            if (message == null) {
                chatAdapter.notifyDataSetChanged();
            } else {
                ChatMessage chatMessage = ChatMessageFactory.getInstance().getMessage(message);
                if (chatMessage != null) {
                    if (chatMessages.size() == 0) {
                        // The first message has no predecessor, so null is passed. Otherwise the
                        // current last message serves as its time reference.
                        chatMessage.setHasTime(null);
                    } else {
                        chatMessage.setHasTime(chatMessages.get(chatMessages.size() - 1).getMessage());
                    }
                    chatMessages.add(chatMessage);
                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to the newly appended row at the bottom.
                    lv_msg_notify.setSelection(chatAdapter.getCount() - 1);
                    chatAction.setReadMessage();
                }
            }
        }

        @Override
        public void showMessage(List<TIMMessage> messages) {
            //全部加到首部
            int newMsgNum = 0;
            // Each message is inserted at index 0, so the batch's order is reversed on screen, and
            // message i takes message i+1 as its time reference. For batch [m0, m1, m2] the screen
            // order becomes m2, m1, m0, with m0 referencing m1, m1 referencing m2 and m2 given
            // none. The reference index counts raw messages, including ones that produced no
            // ChatMessage.
            for (int i = 0; i < messages.size(); ++i) {
                ChatMessage chatMessage = ChatMessageFactory.getInstance().getMessage(messages.get(i));
                if (chatMessage == null) continue;
                newMsgNum++;
                if (i != messages.size() - 1) {
                    chatMessage.setHasTime(messages.get(i + 1));
                }
                chatMessages.add(0, chatMessage);
            }
            if (messages.size() > 0) {
                // The batch's last element anchors the next request for older history.
                lastTIMMessage = messages.get(messages.size() - 1);
            }
            chatAdapter.notifyDataSetChanged();
            // Selecting position newMsgNum keeps the row that was on top before the insert at the
            // top of the screen. For example, after 3 new rows, position 3 is the former first
            // row.
            lv_msg_notify.setSelection(newMsgNum);
            chatAction.setReadMessage();

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notify:
                // Opens the chat screen with the same peer that this screen's ChatAction follows.
                TaTaIntent.getInstance().go2MsgChatAc(activity, "19900002");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onChildViewClick(View childView, int action, String data) {
        TaTaIntent.getInstance().go2UserSpaceAc(activity, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ChatAction started in initViews.
        chatAction.stop();
    }

}
