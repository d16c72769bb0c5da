/*
 * A ListView adapter for subject topics that chooses one of two row layouts per item. One layout
 * is a cover row with a title, an author-and-view-count line and a media badge; the other is a row
 * of up to three recommended images with the same text. getItemViewType picks the layout, and
 * getView inflates or reuses the matching holder and binds it. The image sizes come from the
 * screen width, computed once in the constructor.
 */
package com.telvetro.tata.ui.topic.child.subject.adapter;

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

public class TopicSubjectAd extends TaTaAdapter<ItemTopic> {
    /**
     * TYPE_1 (0) maps to item_user_topic_type and TYPE_2 (1) to item_topic_main. Because
     * getViewTypeCount returns 2, ListView keeps a separate recycle pool for each type and passes
     * back only a convertView of the matching type.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;

    private int imgBigSize;
    private int imgSmallSize;

    public TopicSubjectAd(Activity activity) {
        super(activity);
        // The integer division runs before the multiplication: a 1080-pixel-wide screen gives 720
        // and 360, while a 1000-pixel one gives 666 and 333.
        imgBigSize = activity.getResources().getDisplayMetrics().widthPixels / 3 * 2;
        imgSmallSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override public int getItemViewType(int position) {
        // Only a have_recommend_image value of 1 selects the image row; any other value falls back
        // to the cover row.
        return arrayList.get(position).getHave_recommend_image() == 1 ? TYPE_2 : TYPE_1;
    }

    /**
     * Only one of holder0 and holder1 is set on each call, matching view_type, and the binding
     * below uses just that one.
     */
    @SuppressWarnings("unchecked") @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder0 holder0 = null;
        ViewHolder1 holder1 = null;

        int view_type = getItemViewType(position);
        if (convertView == null) {
            if (view_type == TYPE_1) {
                convertView = layoutInflater.inflate(R.layout.item_user_topic_type, null);
                holder0 = new ViewHolder0(convertView);
                convertView.setTag(holder0);
            } else if (view_type == TYPE_2) {
                convertView = layoutInflater.inflate(R.layout.item_topic_main, null);
                holder1 = new ViewHolder1(convertView);
                convertView.setTag(holder1);
            }
        } else {
            // The tag set at inflation holds a holder of the same type, because ListView reuses
            // views only within one view type.
            if (view_type == TYPE_1) {
                holder0 = (ViewHolder0) convertView.getTag();
            } else if (view_type == TYPE_2) {
                holder1 = (ViewHolder1) convertView.getTag();
            }
        }


        ItemTopic itemTopic = arrayList.get(position);

        if (itemTopic != null) {
            if (view_type == TYPE_1) {

                displayImageByDimenId(itemTopic.getFront_cover(), holder0.ibtn_cover, R.dimen.dim160, R.dimen.dim160);

                // Same badge rules as the other topic list: "voice" and "video" show icons and
                // anything else hides the badge. Every branch sets visibility, so reused rows stay
                // correct.
                if (!TextUtils.isEmpty(itemTopic.getMedia_type())  && !itemTopic.getMedia_type().equals("image")) {
                    if(itemTopic.getMedia_type().equals("voice")){
                        holder0.iv_topic_type.setVisibility(View.VISIBLE);
                        holder0.iv_topic_type.setImageResource(R.mipmap.icon_radio);
                    }else if(itemTopic.getMedia_type().equals("video")){
                        holder0.iv_topic_type.setVisibility(View.VISIBLE);
                        holder0.iv_topic_type.setImageResource(R.mipmap.icon_topic_video);
                    }else{
                        holder0.iv_topic_type.setVisibility(View.GONE);
                    }
                } else {
                    holder0.iv_topic_type.setVisibility(View.GONE);
                }

                setTitle(holder0.tv_title, holder0.tv_content, itemTopic);
            }
            else {
                // The big slot takes the first URL and the two small slots take the second and
                // third. Each slot gets a displayImage call on every bind, with null where the
                // list has no such entry, so no slot is skipped on a reused row. Example: with two
                // URLs, iv_0 and iv_1 get images and iv_2 gets null.
                ArrayList<HashMap<String, String>> urls = itemTopic.getRecommend_image_list();
                if (urls != null && !urls.isEmpty()) {
                    displayImage(urls.get(0).get("url"), holder1.iv_0, imgBigSize, imgBigSize);

                    if (urls.size() > 1) {
                        displayImage(urls.get(1).get("url"), holder1.iv_1, imgSmallSize, imgSmallSize);

                        if (urls.size() > 2) {
                            displayImage(urls.get(2).get("url"), holder1.iv_2, imgSmallSize, imgSmallSize);
                        } else {
                            displayImage(null, holder1.iv_2, imgSmallSize, imgSmallSize);
                        }
                    } else {
                        displayImage(null, holder1.iv_1, imgSmallSize, imgSmallSize);
                        displayImage(null, holder1.iv_2, imgSmallSize, imgSmallSize);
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

    private void setTitle(TextView tv_title, TextView tv_content, ItemTopic itemTopic) {
        tv_title.setText(itemTopic.getTitle());
        // The string resource takes the author's name and the view count as its two format
        // arguments.
        tv_content.setText(getString(R.string.topic_list_recommend, itemTopic.getUser_info().getUname(), itemTopic.getView_count()));
    }

    class ViewHolder1 {
        TextView tv_title;
        TextView tv_content;

        ImageView iv_0, iv_1, iv_2;

        public ViewHolder1(View convertView) {
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
            // Heights are set once, when the holder is built; widths stay as the layout declares
            // them.
            LinearLayout.LayoutParams iv_0_lp = (LinearLayout.LayoutParams) iv_0.getLayoutParams();
            iv_0_lp.height = imgBigSize;
            iv_0.setLayoutParams(iv_0_lp);

            iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
            LinearLayout.LayoutParams iv_1_lp = (LinearLayout.LayoutParams) iv_1.getLayoutParams();
            iv_1_lp.height = imgSmallSize;
            iv_1.setLayoutParams(iv_1_lp);
            // iv_2 receives the same LayoutParams object as iv_1, so both share the small height.
            iv_2.setLayoutParams(iv_1_lp);
        }
    }

    class ViewHolder0 {
        ImageView ibtn_cover;
        ImageView iv_topic_type;
        TextView tv_title;
        TextView tv_content;

        public ViewHolder0(View convertView) {
            ibtn_cover = (ImageView) convertView.findViewById(R.id.ibtn_cover);
            iv_topic_type = (ImageView) convertView.findViewById(R.id.iv_topic_type);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }

}
