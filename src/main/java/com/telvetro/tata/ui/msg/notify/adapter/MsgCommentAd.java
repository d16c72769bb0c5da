/*
 * Binds a list of comment notifications to rows of item_msg_comment, showing avatar, name, comment
 * text, the quoted reply and a relative time. getView reuses a row's ItemViewHolder through the
 * view tag, and setData2View fills it from arrayList at the same position. Taps on the avatar or
 * the name go to the listener given at construction, with the row position and the commenter's
 * user id, so the host screen decides what to open.
 */
package com.telvetro.tata.ui.msg.notify.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemComment;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;

public class MsgCommentAd extends TaTaAdapter<ItemComment> {

    /**
     * May be null; both click handlers check it before forwarding a tap.
     */
    private OnChildViewClickListener onChildViewClickListener;

    public MsgCommentAd(Activity context, ArrayList<ItemComment> arrayList,
            OnChildViewClickListener onChildViewClickListener) {
        super(context, arrayList);
        this.onChildViewClickListener = onChildViewClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        // A recycled row already carries its holder as a tag, set in the ItemViewHolder
        // constructor, so the findViewById lookups run only once per inflated row.
        if (convertView != null) {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.item_msg_comment, parent, false);
            itemViewHolder = new ItemViewHolder(convertView);
        }
        setData2View(itemViewHolder, position);
        return convertView;
    }

    private void setData2View(final ItemViewHolder holder, final int position) {
        ItemComment item = arrayList.get(position);
        // Only items whose type is "comment" are bound; a null item, another type or null data
        // leaves the row's views as they were.
        if (item != null && item.getType().equals("comment")) {
            final ItemComment.Data data = item.getData();
            if (data != null) {
                displayImage(data.getUser_avatar(), holder.riv_user_avatar);
                holder.tv_user_name.setText(data.getUser_name());
                holder.tv_comment_content.setText(data.getContent_text());
                holder.tv_comment_replay.setText("回复了你: " + data.getComment_content());
                holder.tv_comment_time.setText(ZYDate.getInstance().showNewTime(
                        data.getContent_time(), false));
                // Listeners are set again on each bind so that a recycled row reports its current
                // position and user id, not those of the item it showed before.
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
        TextView tv_comment_content;
        TextView tv_comment_replay;
        TextView tv_comment_time;

        private ItemViewHolder(View convertView) {
            riv_user_avatar = (RoundImageView) convertView.findViewById(R.id.riv_user_avatar);
            tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            tv_comment_replay = (TextView) convertView.findViewById(R.id.tv_comment_replay);
            tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            // Storing the holder as the tag is what lets getView recover it when the row is
            // reused.
            convertView.setTag(this);
        }
    }
}
