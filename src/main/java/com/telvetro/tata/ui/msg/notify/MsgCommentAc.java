/*
 * Shows comment notifications that arrive as custom IM messages from one fixed C2C peer, newest
 * first. initViews wires the adapter to the shared itemComments list and adds a scroll listener
 * that pages older history. It then starts a ChatAction whose callbacks in chatViewHelper decode
 * each message's first element from JSON into ItemComment and add it to the list. Tapping a row
 * opens the comment screen of the radio or column the comment belongs to. The title's right button
 * deletes the conversation and empties the list, and onDestroy stops the ChatAction.
 */
package com.telvetro.tata.ui.msg.notify;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.im.action.ChatAction;
import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.im.helper.child.SimpleChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemComment;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.msg.notify.adapter.MsgCommentAd;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SetContentView(R.layout.ac_msg_comment)
public class MsgCommentAc extends TaTaAc implements AdapterView.OnItemClickListener, OnChildViewClickListener {

    @FindView
    private ListView lv_msg_comment;
    private MsgCommentAd msgCommentAd;
    /**
     * Backing list shared with MsgCommentAd. The callbacks, the clear button and the click handler
     * all read or change it, so the adapter is notified after each change.
     */
    private ArrayList<ItemComment> itemComments = new ArrayList<ItemComment>();
    private ChatAction chatAction;
    /**
     * Last element of the most recent history batch, as delivered before sorting, used as the
     * anchor for the next history request. It stays null until the first batch arrives, so no
     * paging happens before then.
     */
    private TIMMessage lastTIMMessage;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.comment), getString(R.string.clear));

        msgCommentAd = new MsgCommentAd(activity,itemComments,this);
        lv_msg_comment.setAdapter(msgCommentAd);

        lv_msg_comment.setOnItemClickListener(this);

        // The two true flags pause image loading while the list scrolls and while it flings.
        lv_msg_comment.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true) {

            private int lastItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Asks for more history only when the row count seen in the last onScroll
                    // equals the number of comments and an anchor exists. For example, 20 rows and
                    // 20 comments trigger a load when scrolling stops.
                    if (lastItem == itemComments.size() && lastTIMMessage != null) {
                        chatAction.getMessage(lastTIMMessage);// 加载更多历史记录
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Records the adapter's total row count on every scroll event, for the idle check
                // above.
                this.lastItem = totalItemCount;
            }

        });

        // chatViewHelper is a field initializer, so it already exists when initViews passes it
        // here. ChatAction is created after the adapter, which its callbacks update.
        chatAction = new ChatAction(chatViewHelper, TIMConversationType.C2C, "19900003");

        chatAction.start();
    }

    private ChatViewHelper chatViewHelper = new SimpleChatViewHelper() {
        @Override
        public void showMessage(TIMMessage message) {
            if (message != null) {
                ItemComment itemComment = getItemComment(message);
                if (itemComment != null) {
                    // A new live message goes to index 0, so the list stays newest first. A
                    // message that is not custom still refreshes the list and is marked read.
                    itemComments.add(0, itemComment);
                }
                msgCommentAd.notifyDataSetChanged();
                chatAction.setReadMessage();

            }
        }

        @Override
        public void showMessage(List<TIMMessage> messages) {
            if (messages.size() > 0) {
                // Taken before the sort reorders the list, so the anchor is the batch's last
                // element as ChatAction delivered it.
                lastTIMMessage = messages.get(messages.size() - 1);
                // Sorts newest first by comparing the sign of the timestamp difference, without
                // casting the long to an int. For example, timestamps 5 and 3 give a gap of 2,
                // which returns -1, so 5 comes before 3.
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
                    ItemComment itemNotify = getItemComment(timMessage);
                    if (itemNotify != null) {
                        // History items are appended after the rows already shown.
                        itemComments.add(itemNotify);
                    }
                }
                msgCommentAd.notifyDataSetChanged();
                chatAction.setReadMessage();
            }
        }
    };

    /**
     * Only the first element is checked. Its custom bytes are turned into a String with the
     * platform default charset and parsed by Gson into ItemComment. Any other element type yields
     * null, which the callers skip.
     */
    private ItemComment getItemComment(TIMMessage message) {
        ItemComment itemComment = null;
        if (message.getElement(0).getType() == TIMElemType.Custom) {
            TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
            itemComment = getGson().fromJson(new String(elem.getData()), ItemComment.class);
        }
        return itemComment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                // Removes the conversation and its local messages for the same peer that
                // ChatAction follows, then clears the list and refreshes it.
                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, "19900003");
                itemComments.clear();
                msgCommentAd.notifyDataSetChanged();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header row, so the click position indexes itemComments directly.
        ItemComment itemComment = itemComments.get(position);
        // Only items of type "comment" navigate. Origin "radio" opens the radio comment screen
        // with the origin's id, title and image, and "column" opens the column comment screen. Any
        // other origin does nothing.
        if(itemComment != null && itemComment.getType().equals("comment")){
            final ItemComment.Data data = itemComment.getData();
            switch (data.getOrigin()) {
                case "radio":
                    TaTaIntent.getInstance().go2RadioCommentAc(activity, data.getOrigin_id(), data.getOrigin_title(), data.getOrigin_img_url(),0, RadioCommentAC.SkipOrigin.msg, -455);
                    break;
                case "column":
                    TaTaIntent.getInstance().go2ColumnCommentAc(activity, data.getOrigin_id(), RadioCommentAC.SkipOrigin.msg, -455);
                    break;
            }
        }
    }

    @Override
    public void onChildViewClick(View childView, int action, String data) {
        // Child views in a row report a user id as data, and it opens that user's space.
        TaTaIntent.getInstance().go2UserSpaceAc(activity,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatAction.stop();
    }
}
