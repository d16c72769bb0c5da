/*
 * Binds topics taken straight from ItemTopic objects into the two row layouts also used for
 * recommended items. A topic with recommend images gets the image row; any other gets the compact
 * row with front cover and media badge. getItemViewType decides the layout, and getView creates or
 * reuses a row whose tag holds the matching holder before filling it. setTitle writes the title
 * and the author/view-count line for both kinds of row.
 */
package com.telvetro.tata.ui.topic.child.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title:TopicGussAd
 * @Description: 猜你喜欢Adapter
 */
public class TopicGussAd extends TaTaAdapter<ItemTopic> {
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    /**
     * Fixed from the screen width: 1080 px gives 720 for the large image and 360 for each small
     * one, since the division by 3 runs first.
     */
    private int imgBigSize, imgSmallSize;

    public TopicGussAd(Activity activity) {
        super(activity);
        imgBigSize = activity.getResources().getDisplayMetrics().widthPixels
                / 3 * 2;
        imgSmallSize = activity.getResources().getDisplayMetrics().widthPixels
                / 3;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ItemTopic itemTopic = arrayList.get(position);
        // Only a value of exactly 1 gives the image row.
        if (itemTopic.getHave_recommend_image() == 1) { // 带推荐图
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder0 holder0 = null;
        ViewHolder1 holder1 = null;
        int view_type = getItemViewType(position); // 当前item的类型

        // Inflation and holder creation happen only for a new row; a reused row comes back with
        // the same type, so its tag is cast to the matching holder.
        if (convertView == null) {
            if (view_type == TYPE_1) {
                convertView = layoutInflater.inflate(
                        R.layout.item_user_topic_type, null);
                holder0 = new ViewHolder0(convertView);
                convertView.setTag(holder0);
            } else {
                convertView = layoutInflater.inflate(
                        R.layout.item_topic_main, null);
                holder1 = new ViewHolder1(convertView);
                convertView.setTag(holder1);
            }
        } else {
            if (view_type == TYPE_1) {
                holder0 = (ViewHolder0) convertView.getTag();
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }
        }

        ItemTopic itemTopic = arrayList.get(position);

        if (itemTopic != null) {
            if (view_type == TYPE_1) {
                // Every compact row here uses front_cover, with no check on origin.
                displayImageByDimenId(itemTopic.getFront_cover(),  // 封面
                        holder0.ibtn_cover, R.dimen.dim160, R.dimen.dim160);
                // Voice and video set their icon and show the badge; an empty, image or other
                // media type hides it, so a reused row never keeps an old badge.
                if (!TextUtils.isEmpty(itemTopic.getMedia_type())
                        && !itemTopic.getMedia_type().equals("image")) {
                    if (itemTopic.getMedia_type()
                            .equals("voice")) {
                        holder0.iv_topic_type.setVisibility(View.VISIBLE);
                        holder0.iv_topic_type
                                .setImageResource(R.mipmap.icon_radio);
                    } else if (itemTopic.getMedia_type().equals(
                            "video")) {
                        holder0.iv_topic_type.setVisibility(View.VISIBLE);
                        holder0.iv_topic_type
                                .setImageResource(R.mipmap.icon_topic_video);
                    } else {
                        holder0.iv_topic_type.setVisibility(View.GONE);
                    }
                } else {
                    holder0.iv_topic_type.setVisibility(View.GONE);
                }
                setTitle(holder0.tv_title, holder0.tv_content, itemTopic);
            } else {
                ArrayList<HashMap<String, String>> urls = itemTopic
                        .getRecommend_image_list();
                // The first URL goes to the large view and the next two to the small views. A slot
                // with no URL still receives a displayImage call with null, so each of the three
                // slots is set on every bind.
                if (urls != null && !urls.isEmpty()) {
                    displayImage(urls.get(0).get("url"), holder1.iv_0, imgBigSize,
                            imgBigSize);
                    if (urls.size() > 1) {
                        displayImage(urls.get(1).get("url"), holder1.iv_1,
                                imgSmallSize, imgSmallSize);
                        if (urls.size() > 2) {
                            displayImage(urls.get(2).get("url"), holder1.iv_2,
                                    imgSmallSize, imgSmallSize);
                        } else {
                            displayImage(null, holder1.iv_2, imgSmallSize,
                                    imgSmallSize);
                        }
                    } else {
                        displayImage(null, holder1.iv_1, imgSmallSize,
                                imgSmallSize);
                        displayImage(null, holder1.iv_2, imgSmallSize,
                                imgSmallSize);
                    }
                } else {
                    displayImage(null, holder1.iv_0, imgBigSize, imgBigSize);
                    displayImage(null, holder1.iv_1, imgSmallSize, imgSmallSize);
                    displayImage(null, holder1.iv_2, imgSmallSize, imgSmallSize);
                }
                setTitle(holder1.tv_title, holder1.tv_content, itemTopic);
            }
        }
        return convertView;
    }

    private void setTitle(TextView tv_title, TextView tv_content,
            ItemTopic itemTopic) {
        tv_title.setText(itemTopic.getTitle());
        // The content line fills topic_list_recommend with the author's name and the view count.
        tv_content.setText(getString(R.string.topic_list_recommend, itemTopic.getUser_info()
                .getUname(), itemTopic.getView_count()));
    }

    // 无推荐图的item类型
    class ViewHolder0 {
        ImageView ibtn_cover;
        ImageView iv_topic_type;// 话题的类型
        TextView tv_title;
        TextView tv_content;

        public ViewHolder0(View view) {

            ibtn_cover = (ImageView) view.findViewById(R.id.ibtn_cover);
            iv_topic_type = (ImageView) view.findViewById(R.id.iv_topic_type);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    // type2封面图
    class ViewHolder1 {
        ImageView iv_0, iv_1, iv_2;
        TextView tv_title, tv_content;

        public ViewHolder1(View view) {

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_0 = (ImageView) view.findViewById(R.id.iv_0);
            LinearLayout.LayoutParams iv_0_lp = (LinearLayout.LayoutParams) iv_0.getLayoutParams();
            // The large image's height is set to imgBigSize once, when the holder is built;
            // recycled rows keep it.
            iv_0_lp.height = imgBigSize;
            iv_0.setLayoutParams(iv_0_lp);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) view.findViewById(R.id.iv_2);
            LinearLayout.LayoutParams iv_1_lp =  (LinearLayout.LayoutParams) iv_1.getLayoutParams();
            iv_1_lp.height = imgSmallSize;
            iv_1.setLayoutParams(iv_1_lp);
            // iv_1 and iv_2 share one LayoutParams object, so both get the imgSmallSize height.
            iv_2.setLayoutParams(iv_1_lp);
        }
    }


}
