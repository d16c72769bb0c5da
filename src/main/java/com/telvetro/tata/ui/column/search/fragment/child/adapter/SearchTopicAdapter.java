/*
 * Shows topic search results in a RecyclerView, one row per ItemTopic. The keyword is passed to
 * TaTaLogic for the title and for a summary line built from the author's name and the view count.
 * The owner supplies the list and keyword in the constructor and replaces both through
 * setArrayList, which redraws all rows. Each bind loads a cover through a size-suffixed image URL
 * and picks a small icon from the topic's media_type. Row clicks are forwarded to the given
 * OnChildViewClickListener.
 */
package com.telvetro.tata.ui.column.search.fragment.child.adapter;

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
import com.telvetro.tata.utils.TaTaLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class SearchTopicAdapter extends RecyclerView.Adapter<SearchTopicAdapter.ViewHolder> {

    /**
     * Replaces the list and keyword together and triggers a full rebind. A null list is allowed
     * here, since getItemCount treats it as empty.
     */
    public void setArrayList(ArrayList<ItemTopic> itemTopics,String keyword) {
        this.itemTopics = itemTopics;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * An inner (non-static) holder, so its click handler can read the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View ll_item_topic;
        TextView tv_content;
        TextView tv_title;
        ImageView ibtn_cover;
        ImageView iv_topic_type;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_item_topic = itemView.findViewById(R.id.ll_item_topic);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ibtn_cover = (ImageView) itemView.findViewById(R.id.ibtn_cover);
            iv_topic_type = (ImageView)itemView.findViewById(R.id.iv_topic_type);

            // A click on the whole item container reports the current adapter position with a null
            // payload. Nothing happens when no listener was given.
            ll_item_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickListener != null) {
                        onChildViewClickListener.onChildViewClick(v, getAdapterPosition(),null);
                    }
                }
            });
        }
    }

    private String keyword;
    private ArrayList<ItemTopic> itemTopics;
    private Activity activity;
    private OnChildViewClickListener onChildViewClickListener;

    public SearchTopicAdapter(Activity activity, OnChildViewClickListener onChildViewClickListener, ArrayList<ItemTopic> itemTopics,String keyword) {
        this.activity = activity;
        this.keyword = keyword;
        this.onChildViewClickListener = onChildViewClickListener;
        this.itemTopics = itemTopics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_user_topic_type, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemTopic itemTopic = itemTopics.get(position);
        if (itemTopic != null) {
            displayImageByDimenId(itemTopic.getFront_cover(), holder.ibtn_cover,R.dimen.dim160,R.dimen.dim160);
            holder.tv_title.setText(TaTaLogic.getInstance().getChangeColorText(activity,itemTopic.getTitle(),keyword,false));
            // The summary fills the topic_list_recommend resource with the author's uname and the
            // view count. getUser_info must not return null here, and this call always passes
            // false as the last flag.
            holder.tv_content.setText(TaTaLogic.getInstance().getChangeColorText(activity,activity.getString(R.string.topic_list_recommend, itemTopic.getUser_info().getUname(), itemTopic.getView_count()),keyword,false));
            // An empty media_type or "image" hides the type icon. "voice" shows the radio icon and
            // "video" the video icon. Any other value leaves the icon as the recycled holder last
            // had it.
            if(TextUtils.isEmpty(itemTopic.getMedia_type()) || itemTopic.getMedia_type().equals("image")){
                holder.iv_topic_type.setVisibility(View.GONE);
            }else if(itemTopic.getMedia_type().equals("voice")){
                holder.iv_topic_type.setVisibility(View.VISIBLE);
                holder.iv_topic_type.setImageResource(R.mipmap.icon_radio);
            }else if(itemTopic.getMedia_type().equals("video")){
                holder.iv_topic_type.setVisibility(View.VISIBLE);
                holder.iv_topic_type.setImageResource(R.mipmap.icon_topic_video);
            }
        }
    }

    /**
     * Protected, so a subclass can change how covers are requested. The request is the cover path
     * plus an @<width>w_<height>h.webp suffix, with sizes from ZYDensity.dp2px on the dimen ids.
     */
    protected void displayImageByDimenId(String s, ImageView iv, int width_id, int height_id) {
        ImageLoader.getInstance().displayImage(String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", s, ZYDensity.dp2px(activity, width_id), ZYDensity.dp2px(activity, height_id)), iv);
    }

    @Override
    public int getItemCount() {
        // Unlike the column and radio adapters, a null list counts as zero rows instead of
        // failing.
        return itemTopics == null ? 0 : itemTopics.size();
    }
}
