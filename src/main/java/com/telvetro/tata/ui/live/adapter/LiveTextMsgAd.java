/*
 * Renders live-room chat and event messages as text rows, one per ItemLiveMsg. Each row's text is
 * chosen by message type. Most types go through setActionTextMsg, which styles the user name and
 * the action text as two separate LiveTextMsgSpan ranges. Taps on a row are passed to
 * OnTextMsgClickListener, except for system, banned and share messages. The adapter keeps the list
 * it is given, so callers change that same list and notify the adapter.
 */
package com.telvetro.tata.ui.live.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.telvetro.tata.ui.live.helper.LiveMsgListener;
import com.telvetro.tata.ui.live.helper.LiveTextMsgSpan;
import com.telvetro.tata.utils.TaTaLocal;

import java.util.ArrayList;

/**
 * @describe recyclerView的数据适配器
 */
public class LiveTextMsgAd extends RecyclerView.Adapter<LiveTextMsgAd.ItemHolder> {

    private Activity activity;
    private ArrayList<ItemLiveMsg> itemLiveMsgs;
    private OnTextMsgClickListener onTextMsgClickListener;

    /**
     * Receives the tapped message entry; both this adapter and LiveAudienceAd call it.
     */
    public interface OnTextMsgClickListener {
        void onTextMsgClick(ItemLiveMsg itemMsg);
    }

    public LiveTextMsgAd(Activity activity, ArrayList<ItemLiveMsg> itemLiveMsgs, OnTextMsgClickListener onTextMsgClickListener) {
        this.activity = activity;
        this.itemLiveMsgs = itemLiveMsgs;
        this.onTextMsgClickListener = onTextMsgClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_live_msg,
                null));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Position indexes the message list directly, since there is no header block.
        ItemLiveMsg itemLiveMsg = itemLiveMsgs.get(position);

        // 1:礼物 3：关注主播 4：加入观众席 5：分享直播间  7:主播发送的消息(广播)
        int msg_type = itemLiveMsg.getMsg_type();
        // System messages show their content as given, without name styling.
        if (msg_type == LiveMsgListener.MSG_TYPE_SYSTEM) {
            holder.tv_msg.setText(itemLiveMsg.getMsg_content());
        } else if (msg_type == LiveMsgListener.MSG_TYPE_BANNED) {
            //"禁言" 0:撤销禁言， 1:禁言
            String[] contents = itemLiveMsg.getMsg_content().split(",");
            // Banned content must contain a comma; for content "a,b" the live_text_banned string
            // receives "b", and content without a comma throws ArrayIndexOutOfBoundsException.
            holder.tv_msg.setText(activity.getString(R.string.live_text_banned, contents[1]));
        } else if (msg_type == LiveMsgListener.MSG_TYPE_SHARE && itemLiveMsg.getMsg_content().equals("1")) {
            setActionTextMsg(holder.tv_msg, itemLiveMsg, " 分享了直播", R.color.txt_live_share);
            // This plain live_text_share string replaces the styled text set on the line above.
            holder.tv_msg.setText(activity.getString(R.string.live_text_share, itemLiveMsg.getUname()));
        } else if (msg_type == LiveMsgListener.MSG_TYPE_ATTENTION) {
            setActionTextMsg(holder.tv_msg, itemLiveMsg, " 关注了主播", R.color.txt_live_share);
        } else if (msg_type == LiveMsgListener.MSG_TYPE_SHARE) {
            setActionTextMsg(holder.tv_msg, itemLiveMsg, " 分享了直播", R.color.txt_live_share);
        } else if (msg_type == LiveMsgListener.MSG_TYPE_JOIN) {
            setActionTextMsg(holder.tv_msg, itemLiveMsg, " 来了", R.color.white);
        } else if (msg_type == LiveMsgListener.MSG_TYPE_EXIT) {
            setActionTextMsg(holder.tv_msg, itemLiveMsg, " 退出", R.color.white);
        } else if (msg_type == LiveMsgListener.MSG_TYPE_GIFT) {
            // Gift content is "id,count"; for "12,3" the gift with ID "12" is loaded from the
            // local database and the text becomes " 送了3" followed by the gift's unit and name.
            String[] gift_msg = itemLiveMsg.getMsg_content().split(",");
            ItemLiveGift itemLiveGift = TaTaLocal.getInstance().getLiveGiftFromDBByID(gift_msg[0]);
            String txt_gift = " 送了" + gift_msg[1] + itemLiveGift.getUnit() + itemLiveGift.getName();
            setActionTextMsg(holder.tv_msg, itemLiveMsg, txt_gift, R.color.txt_live_gift);
        } else if (msg_type == LiveMsgListener.MSG_TYPE_TEXT) {
            // A text message is shown as the name followed by a full-width colon and the message.
            setActionTextMsg(holder.tv_msg, itemLiveMsg, "：" + itemLiveMsg.getMsg_content(), R.color.white);
        }
    }

    /**
     * Splits the text at the end of the name: for the name "Tom" and the action " 来了", the name
     * span covers 0–3 and the colored action span covers 3–6. With EXCLUSIVE_EXCLUSIVE, text
     * inserted at either edge is not covered by a span.
     */
    private void setActionTextMsg(TextView tv_txt_msg, ItemLiveMsg itemLiveMsg, String action, int action_color_id) {
        String user_name = itemLiveMsg.getUname();
        String text = user_name + action;
        SpannableString span = new SpannableString(text);
        span.setSpan(new LiveTextMsgSpan(activity), 0, user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new LiveTextMsgSpan(activity, action_color_id), user_name.length(), text.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_txt_msg.setText(span);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return itemLiveMsgs == null ? 0 : itemLiveMsgs.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_msg;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);

            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is detached or its change is still pending, so
                    // the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ItemLiveMsg itemLiveMsg = itemLiveMsgs.get(position);
                    // The listener is called without a null check, so one must be supplied
                    // whenever clickable message types can appear.
                    if (itemLiveMsg.getMsg_type() != LiveMsgListener.MSG_TYPE_SYSTEM
                            && itemLiveMsg.getMsg_type() != LiveMsgListener.MSG_TYPE_BANNED
                            && itemLiveMsg.getMsg_type() != LiveMsgListener.MSG_TYPE_SHARE) {
                        onTextMsgClickListener.onTextMsgClick(itemLiveMsg);
                    }
                }
            });
        }
    }
}
