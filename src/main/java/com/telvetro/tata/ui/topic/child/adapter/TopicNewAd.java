/*
 * Binds a list of topics into RecyclerView rows. Each row shows a cover, a title, an
 * author-and-view-count line and a media-type badge. The activity supplies the inflater, the
 * strings and the density used for sizing. onBindViewHolder fills each holder from itemTopics by
 * position, and ViewHolder forwards taps on the row container to the supplied
 * OnChildViewClickListener along with the adapter position.
 */
package com.telvetro.tata.ui.topic.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class TopicNewAd extends RecyclerView.Adapter<TopicNewAd.ViewHolder> {

    private Activity activity;
    private OnChildViewClickListener onChildViewClickListener;
    /**
     * Held by reference, and getItemCount reads its size on each call, so changes to the list show
     * up once the adapter is notified; a null list yields zero rows.
     */
    private ArrayList<ItemTopic> itemTopics;

    public TopicNewAd(Activity activity, OnChildViewClickListener onChildViewClickListener, ArrayList<ItemTopic> itemTopics) {
        this.activity = activity;
        this.onChildViewClickListener = onChildViewClickListener;
        this.itemTopics = itemTopics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout_* attributes are not applied
        // when the view is created.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_user_topic_type, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemTopic itemTopic = itemTopics.get(position);
        if (itemTopic != null) {
            displayImageByDimenId(itemTopic.getFront_cover(), holder.ibtn_cover, R.dimen.dim160, R.dimen.dim160);
            holder.tv_title.setText(itemTopic.getTitle());
            holder.tv_content.setText(activity.getString(R.string.topic_list_recommend, itemTopic.getUser_info().getUname(), itemTopic.getView_count()));

            // Every branch sets the badge's visibility, so a recycled holder never keeps the icon
            // of the topic it showed before. "voice" and "video" show their icons, while null,
            // empty, "image" or any other value hides the badge.
            if (!TextUtils.isEmpty(itemTopic.getMedia_type()) && !itemTopic.getMedia_type().equals("image")) {
                if (itemTopic.getMedia_type().equals("voice")) {
                    holder.iv_topic_type.setVisibility(View.VISIBLE);
                    holder.iv_topic_type.setImageResource(R.mipmap.icon_radio);
                }
                else if (itemTopic.getMedia_type().equals("video")) {
                    holder.iv_topic_type.setVisibility(View.VISIBLE);
                    holder.iv_topic_type.setImageResource(R.mipmap.icon_topic_video);
                }
                else {
                    holder.iv_topic_type.setVisibility(View.GONE);
                }
            }
            else {
                holder.iv_topic_type.setVisibility(View.GONE);
            }
        }
    }

    protected void displayImageByDimenId(String url, ImageView iv, int width_id, int height_id) {
        ImageLoader.getInstance().displayImage(String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", url, ZYDensity.dp2px(activity, width_id), ZYDensity.dp2px(activity, height_id)), iv);
    }

    @Override
    public int getItemCount() {
        return itemTopics == null ? 0 : itemTopics.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View ll_item_topic;
        ImageView ibtn_cover;
        TextView tv_title;
        TextView tv_content;
        ImageView iv_topic_type;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item_topic = itemView.findViewById(R.id.ll_item_topic);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ibtn_cover = (ImageView) itemView.findViewById(R.id.ibtn_cover);
            iv_topic_type = (ImageView) itemView.findViewById(R.id.iv_topic_type);

            ll_item_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                        // adapter has pending updates, and the listener receives that value
                        // unchanged. The third argument is always null.
                        onChildViewClickListener.onChildViewClick(v, getAdapterPosition(), null);
                    }
                }
            });
        }
    }

}
