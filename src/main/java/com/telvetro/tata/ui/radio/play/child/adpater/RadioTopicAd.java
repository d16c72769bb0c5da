/*
 * Backs a ListView of topics with TaTaAdapter, showing each topic's cover image and title. Tapping
 * a row's container reports the row position to the callback passed in. Rows are recycled through
 * convertView, and an ItemHolder stored as the view's tag caches the child views.
 */
package com.telvetro.tata.ui.radio.play.child.adpater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;

public class RadioTopicAd extends TaTaAdapter {

    private final ArrayList<ItemTopic> itemTopics;
    private OnTopicItemChildClick onTopicItemChildClick;

    public RadioTopicAd(Activity activity, ArrayList<ItemTopic> itemTopics
            , OnTopicItemChildClick onTopicItemChildClick){
        super(activity);

        this.itemTopics = itemTopics;

        this.onTopicItemChildClick = onTopicItemChildClick;
    }

    @Override
    public int getCount() {

        return itemTopics.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ItemTopic itemTopic = itemTopics.get(position);

        ItemHolder holder;

        // A new row is inflated only when there is no recycled view. Its holder is saved in the
        // tag so that later binds skip the findViewById lookups.
        if (convertView == null){

            convertView = layoutInflater.inflate(R.layout.item_radio_topic, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }else{

            holder = (ItemHolder) convertView.getTag();
        }

        // displayImage and layoutInflater come from the TaTaAdapter base.
        displayImage(itemTopic.getFront_cover(), holder.iv_radio_topic_img);

        holder.tv_radio_topic_name.setText(itemTopic.getTitle());

        // The listener is replaced on every bind, so a recycled row reports the position it shows
        // now rather than the one it was created for.
        holder.rl_item_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopicItemChildClick.onTopicItemClick(position);
            }
        });

        return convertView;
    }

    class ItemHolder{

        TextView tv_radio_topic_name;
        ImageView iv_radio_topic_img;
        RelativeLayout rl_item_radio;

        public ItemHolder(View itemView){

            tv_radio_topic_name = (TextView) itemView.findViewById(R.id.tv_radio_topic_name);
            iv_radio_topic_img = (ImageView) itemView.findViewById(R.id.iv_radio_topic_img);

            rl_item_radio = (RelativeLayout) itemView.findViewById(R.id.rl_item_radio);
        }
    }

    /**
     * The callback gets only the position, and the caller looks up the topic in its own list.
     */
    public interface OnTopicItemChildClick{

        void onTopicItemClick(int position);
    }
}
