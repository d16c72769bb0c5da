/*
 * Adapts a list of notifications into a ListView that can show an optional head row above them,
 * summarising the latest conversation. addHeadView and deleteHeadView toggle is_show_head, which
 * shifts getCount, getItemViewType and the index used in getView by one; doUnreadMsg stores the
 * conversation the head row reads. Each call that changes this shared state ends with
 * notifyDataSetChanged, so the list rebuilds with matching counts and types. Normal rows show
 * avatar, name, fixed text and time and, for topic actions, either a content image or linkified
 * text; avatar and name taps go to the listener.
 */
package com.telvetro.tata.ui.msg.notify.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemNotify;
import com.telvetro.tata.ui.base.TaTaAdapter;
import com.telvetro.tata.ui.msg.chat.model.TaTaConversation;
import com.telvetro.tata.utils.TaTaLogic;

import java.util.ArrayList;

public class MsgNotifyAd extends TaTaAdapter<ItemNotify> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Must match the number of distinct values getItemViewType returns (TYPE_HEAD and TYPE_ITEM),
     * because ListView sizes its recycling pools by this count.
     */
    private static final int TYPE_MAX_COUNT = 2;

    private boolean is_show_head = false;
    /**
     * Null until doUnreadMsg is called; setHeadView leaves the head row unfilled while it is null.
     */
    private TaTaConversation conversation;
    private int contentImgWidth;
    private int contentImgHeight;

    private OnChildViewClickListener onChildViewClickListener;

    public MsgNotifyAd(Activity context, ArrayList<ItemNotify> arrayList,
            OnChildViewClickListener onChildViewClickListener) {
        super(context, arrayList);
        this.onChildViewClickListener = onChildViewClickListener;
        // Content thumbnails are loaded at a square size taken from R.dimen.dim60, with width set
        // equal to height.
        contentImgHeight = context.getResources().getDimensionPixelSize(R.dimen.dim60);
        contentImgWidth = contentImgHeight;
    }

    public void addHeadView() {
        // Like deleteHeadView, this calls notifyDataSetChanged, so the list redraws with the
        // head.
        is_show_head = true;
        notifyDataSetChanged();
    }

    public void deleteHeadView() {
        is_show_head = false;
        notifyDataSetChanged();
    }

    public boolean is_show_head() {
        return is_show_head;
    }

    /**
     * Stores the conversation for the head row; it has a visible effect only while the head is
     * shown.
     */
    public void doUnreadMsg(TaTaConversation conversation) {
        this.conversation = conversation;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the head, and only while is_show_head is set. For example, with
        // the head shown, position 0 is TYPE_HEAD and position 1 is the first notification.
        return position == 0 && is_show_head ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        // Adds one row for the head; without it, the last notification would drop off the list
        // whenever the head is shown.
        return is_show_head ? arrayList.size() + 1 : super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        HeadViewHolder headViewHolder = null;
        // ListView hands back only a convertView of the same view type, so the tag can be cast to
        // the holder that matches getItemViewType(position).
        if (convertView != null) {
            if (getItemViewType(position) == TYPE_HEAD)
                headViewHolder = (HeadViewHolder) convertView.getTag();
            else
                itemViewHolder = (ItemViewHolder) convertView.getTag();
        } else {
            if (getItemViewType(position) == TYPE_HEAD) {
                convertView = layoutInflater.inflate(R.layout.view_system_notify_msg, null);
                headViewHolder = new HeadViewHolder(convertView);
            } else {
                convertView = layoutInflater.inflate(R.layout.item_msg_notify, null);
                itemViewHolder = new ItemViewHolder(convertView);
            }
        }
        // Head rows are filled from the conversation. Item rows subtract one from the position
        // while the head is shown, so list row 3 reads arrayList index 2.
        if (getItemViewType(position) == TYPE_HEAD)
            setHeadView(headViewHolder);
        else
            setData2View(itemViewHolder, is_show_head ? position - 1 : position);
        return convertView;
    }

    private void setHeadView(HeadViewHolder holder) {
        if (conversation != null) {
            holder.tv_message.setText(conversation.getLatestMessageSummary());
            holder.tv_time.setText(ZYDate.getInstance().showNewTime(
                    conversation.getLatestMessageTime(), false));
            // The unread marker appears only when the conversation reports at least one unread
            // message.
            holder.iv_unread_msg.setVisibility(conversation.getUnreadNumber() > 0 ? View.VISIBLE
                    : View.GONE);
        }
    }

    private void setData2View(final ItemViewHolder holder, final int position) {
        ItemNotify item = arrayList.get(position);
        // Only items of type "notification" are bound; a null item, another type or null data
        // leaves the recycled row as it was.
        if (item != null && item.getType().equals("notification")) {
            final ItemNotify.Data data = item.getData();
            if (data != null) {
                displayImage(data.getUser_avatar(), holder.riv_user_avatar);
                holder.tv_user_name.setText(data.getUser_name());
                holder.tv_content_fixed.setText(data.getContent_fixed());
                holder.tv_content_time.setText(ZYDate.getInstance().showNewTime(
                        data.getContent_time(), false));

                // like_user and follow_user hide both content views. like_topic and join_topic
                // show the image when content_url is non-empty, and otherwise show the text with
                // its links replaced by the label "网页链接". Any other action leaves both views'
                // visibility as set by the previous bind.
                switch (item.getAction()) {
                case "like_user":
                case "follow_user":
                    holder.iv_content.setVisibility(View.GONE);
                    holder.tv_content.setVisibility(View.GONE);
                    break;
                case "like_topic": // 点赞了你的内容
                case "join_topic": // 参与了你的画题
                    if (!TextUtils.isEmpty(data.getContent_url())) {
                        holder.iv_content.setVisibility(View.VISIBLE);
                        holder.tv_content.setVisibility(View.GONE);
                        displayImage(data.getContent_url(), holder.iv_content, contentImgWidth,
                                contentImgHeight);
                    } else {
                        holder.iv_content.setVisibility(View.GONE);
                        holder.tv_content.setVisibility(View.VISIBLE);
                        TaTaLogic.getInstance().replaceUrlTextView(holder.tv_content,
                                data.getContent_text(), "网页链接");
                    }
                    break;
                }
                // The captured position is the arrayList index, already shifted for the head, so
                // the listener gets an index into the notifications rather than the list row.
                holder.riv_user_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickListener != null) {
                            onChildViewClickListener.onChildViewClick(v, position,
                                    data.getUser_id());
                        }
                    }
                });
                holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickListener != null) {
                            onChildViewClickListener.onChildViewClick(v, position,
                                    data.getUser_id());
                        }
                    }
                });
            }
        }
    }

    private class ItemViewHolder {
        RoundImageView riv_user_avatar;
        TextView tv_user_name;
        TextView tv_content_fixed;
        TextView tv_content_time;
        TextView tv_content;
        ImageView iv_content;

        public ItemViewHolder(View convertView) {
            riv_user_avatar = (RoundImageView) convertView.findViewById(R.id.riv_user_avatar);
            tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_content_fixed = (TextView) convertView.findViewById(R.id.tv_content_fixed);
            tv_content_time = (TextView) convertView.findViewById(R.id.tv_content_time);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
            convertView.setTag(this);
        }
    }

    private class HeadViewHolder {
        TextView tv_message;
        TextView tv_time;
        ImageView iv_unread_msg;

        public HeadViewHolder(View convertView) {
            tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            iv_unread_msg = (ImageView) convertView.findViewById(R.id.iv_unread_msg);
            convertView.setTag(this);
        }
    }
}
