/*
 * Binds ItemTopic records to rows in a user's topic list. getView inflates each row once, keeps
 * its views in a ViewHolder tag, and loads the cover image at the dim160 size. It shows a type
 * icon only for voice and video, and a new-join badge only on the user's own topics that have new
 * joins. Each row also shows the title and a line with the publisher's name and the view count.
 */
package com.telvetro.tata.ui.user.topic.child.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.ui.base.TaTaAdapter;

public class UserTopicTypeAd extends TaTaAdapter<ItemTopic> {
    public UserTopicTypeAd(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_user_topic_type, null);
            holder = new ViewHolder();
            holder.ibtn_cover = (ImageView) convertView.findViewById(R.id.ibtn_cover);
            holder.iv_topic_type = (ImageView) convertView.findViewById(R.id.iv_topic_type);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_new_message = (TextView) convertView.findViewById(R.id.tv_new_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled row keeps its previous content.
        ItemTopic itemTopic = arrayList.get(position);
        if (itemTopic != null) {
            displayImageByDimenId(itemTopic.getFront_cover(), holder.ibtn_cover, R.dimen.dim160, R.dimen.dim160);
            // An empty type or an image type hides the icon. An unlisted type keeps the icon state
            // from the row's earlier use.
            if (TextUtils.isEmpty(itemTopic.getMedia_type()) || itemTopic.getMedia_type().equals("image")) {
                holder.iv_topic_type.setVisibility(View.GONE);
            } else if (itemTopic.getMedia_type().equals("voice")) {
                holder.iv_topic_type.setVisibility(View.VISIBLE);
                holder.iv_topic_type.setImageResource(R.mipmap.icon_radio);
            } else if (itemTopic.getMedia_type().equals("video")) {
                holder.iv_topic_type.setVisibility(View.VISIBLE);
                holder.iv_topic_type.setImageResource(R.mipmap.icon_topic_video);
            }
            // 自己发布的话题有新加入时显示新消息数
            if (itemTopic.getIs_mine_publish() == 1) {
                holder.tv_new_message.setVisibility(View.VISIBLE);
                // Integer.parseInt needs the count as a decimal string. A value of zero or below
                // hides the badge; "3", for example, shows the message with 3.
                int newSum = Integer.parseInt(itemTopic.getNew_join_count_for_publish());
                if (newSum > 0) {
                    holder.tv_new_message.setText(String.format(activity.getString(R.string.new_topic_message), newSum));
                } else {
                    holder.tv_new_message.setVisibility(View.GONE);
                }
            } else {
                holder.tv_new_message.setVisibility(View.GONE);
            }

            holder.tv_title.setText(itemTopic.getTitle());
            // The publisher info must be non-null here. The view count goes through
            // Integer.valueOf before it is formatted into the recommend string.
            holder.tv_content.setText(getString(R.string.topic_list_recommend, itemTopic.getPublish_user_info().getUname(), Integer.valueOf(itemTopic.getView_count())));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_topic_type, ibtn_cover;
        TextView tv_title, tv_content, tv_new_message;
    }
}
