/*
 * Binds recommended items to list rows of two layouts. Items with recommend images get a row with
 * one large and two small images; the rest get a compact row with a cover and an optional media
 * badge. getItemViewType picks the layout from the wrapped ItemTopic. getView relies on the list
 * reusing only rows of the same type, so the tag cast to a holder matches. Compact rows pick their
 * cover field by the item's origin, and both row types share setTitle for the title and the
 * author/view-count line.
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
import com.telvetro.tata.entity.ItemRecommend;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicCmdAd extends TaTaAdapter<ItemRecommend> {
    /**
     * Row types must stay between 0 and getViewTypeCount() - 1, because the list uses them as
     * indexes.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private int imgBigSize, imgSmallSize;

    public TopicCmdAd(Activity activity) {
        super(activity);
        // Division comes first: a 1080 px screen gives 1080 / 3 * 2 = 720 for the large image and
        // 360 for the small ones.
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
        int type;
        ItemRecommend itemRecommend = arrayList.get(position);
        // Only exactly 1 selects the image row; any other value gives the compact row.
        if (itemRecommend.getData().getHave_recommend_image() == 1) { // 带推荐图
            type = TYPE_2;
        } else {
            type = TYPE_1;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder0 holder0 = null;
        ViewHolder1 holder1 = null;
        int view_type = getItemViewType(position); // 当前item的类型
        // A new row gets its holder stored as the tag; a reused row already carries a holder of
        // the same type.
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

        ItemRecommend itemRecommend = arrayList.get(position);
        if (itemRecommend != null) {
            ItemTopic itemTopic = itemRecommend.getData();
            if (view_type == TYPE_1) {
                // Topic rows take front_cover and may show a badge; Subject and H5Topic rows take
                // image_url and always hide the badge.
                if (itemRecommend.getOrigin().equals("Topic")) {
                    displayImageByDimenId(itemTopic.getFront_cover(),  // 封面
                            holder0.ibtn_cover, R.dimen.dim160, R.dimen.dim160);
                    // The badge shows only for voice or video; a missing media type, image, or any
                    // other value hides it, so a reused row never keeps an old badge.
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
                } else if (itemRecommend.getOrigin().equals("Subject")
                        || itemRecommend.getOrigin().equals("H5Topic")){
                    displayImageByDimenId(itemTopic.getImage_url(),  // 封面
                            holder0.ibtn_cover, R.dimen.dim160, R.dimen.dim160);
                    holder0.iv_topic_type.setVisibility(View.GONE);
                }
                setTitle(holder0.tv_title, holder0.tv_content, itemRecommend);

            } else if (view_type == TYPE_2) {
                ArrayList<HashMap<String, String>> urls = itemTopic
                        .getRecommend_image_list();
                // URLs fill the large slot and then the two small ones in order; any past the
                // third are not shown. Slots without a URL still get a displayImage call with
                // null, so every slot is set on each bind.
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
                setTitle(holder1.tv_title, holder1.tv_content, itemRecommend);
            }
        }

        return convertView;
    }

    private void setTitle(TextView tv_title, TextView tv_content,
            ItemRecommend itemRecommend) {
        tv_title.setText(itemRecommend.getData().getTitle());
        // Fills the topic_list_recommend format with the author's name and the view count.
        tv_content.setText(getString(R.string.topic_list_recommend, itemRecommend.getData()
                .getUser_info().getUname(), itemRecommend.getData().getView_count()));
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

        ViewHolder1(View item_view) {
            tv_title = (TextView) item_view.findViewById(R.id.tv_title);
            tv_content = (TextView) item_view.findViewById(R.id.tv_content);
            iv_0 = (ImageView) item_view.findViewById(R.id.iv_0);
            // Heights are set once, when the holder is made; widths come from the layout file.
            LinearLayout.LayoutParams iv_0_lp = (LinearLayout.LayoutParams) iv_0.getLayoutParams();
            iv_0_lp.height = imgBigSize;
            iv_0.setLayoutParams(iv_0_lp);

            iv_1 = (ImageView) item_view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) item_view.findViewById(R.id.iv_2);
            LinearLayout.LayoutParams iv_1_lp =  (LinearLayout.LayoutParams) iv_1.getLayoutParams();
            iv_1_lp.height = imgSmallSize;
            iv_1.setLayoutParams(iv_1_lp);
            // iv_2 is given the same LayoutParams object as iv_1, so both share one height of
            // imgSmallSize.
            iv_2.setLayoutParams(iv_1_lp);
        }
    }

}
