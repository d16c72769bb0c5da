/*
 * Supplies banner pages to a ViewPager and reports a thousand times the real count, so swiping
 * keeps wrapping through the same banners. Each page loads an image sized to the screen width. On
 * tap it routes by banner type, then logs an analytics event with the banner's 1-based index. The
 * host activity must be a HomeAc, because type 2 switches one of its home tabs.
 */
package com.telvetro.tata.ui.topic.child.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Banner;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * @Title:TopicBannerAd
 * @Description: Banner适配器
 */
public class TopicBannerAd extends PagerAdapter {
    private HomeAc activity;
    private ArrayList<Banner.ItemBanner> itemBanners;
    private Intent radioPlayIntent;
    private int ivWidth, ivHeight; // banner图片宽高

    public TopicBannerAd(Activity activity, ArrayList<Banner.ItemBanner> data) {
        // Any activity other than HomeAc throws ClassCastException here.
        this.activity = (HomeAc) activity;
        this.itemBanners = data;
        ivWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Height follows the width by a fixed ratio and is truncated to int.
        ivHeight = (int) (ivWidth * TaTaConstants.DEFAULT_RATE);
    }

    @Override
    public int getCount() {
        // A null or empty list returns 0, so the modulo in instantiateItem is never reached with a
        // zero size.
        if (itemBanners == null || itemBanners.size() == 0) {
            return 0;
        }
        // Example: 3 banners give 3000 pages; page 1004 maps to 1004 % 3 = 2, the third banner.
        return itemBanners.size() * 1000;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View root_view = activity.getLayoutInflater().inflate(
                R.layout.item_topic_cmd_banner, null);
        ImageView iv_topic_head = (ImageView) root_view
                .findViewById(R.id.iv_topic_head);
        final Banner.ItemBanner itemBanner = itemBanners.get(position % itemBanners.size());

        if (itemBanner != null) {
            ImageLoader.getInstance().displayImage(getImageUrl(itemBanner),
                    iv_topic_head);
            iv_topic_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 0 opens a web page, shareable only when verify equals wap. Types 1 and
                    // 3 pass the url to the topic detail or topic subject screen, and type 2
                    // switches the home tab. Any other type only logs.
                    if (itemBanner.getType() == 0) {// WEB类型
                        boolean share = false;
                        if (!TextUtils.isEmpty(itemBanner.getVerify())
                                && itemBanner.getVerify().equals("wap")) {
                            share = true;
                        }
                        TaTaIntent.getInstance().go2WebViewAc(
                                activity,
                                itemBanner.getUrl(),
                                itemBanner.getValue().getTitle(),
                                itemBanner.getValue().getContent(),
                                itemBanner.getNew_image_url(),
                                true, share, "banner");
                    } else if (itemBanner.getType() == 1) { // 跳转话题详情
                        TaTaIntent.getInstance().go2TopicDetailAc(activity,
                                itemBanner.getUrl());
                    } else if (itemBanner.getType() == 2) { // 切换首页tab
                        activity.onCheckedChanged(TaTaConstants.TAB_INDEX_RADIO);
                    } else if (itemBanner.getType() == 3) { // 专栏
                        TaTaIntent.getInstance().go2TopicSubjectAc(activity,
                                itemBanner.getUrl(),
                                itemBanner.getValue().getTitle());
                    }
                    // 点击banner图的友盟统计
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The logged index is 1-based: page 1004 with 3 banners reports 3.
                    map.put("position", "点击第"
                            + String.valueOf(position % itemBanners.size() + 1) + "个baner图");
                    map.put("type", String.valueOf(itemBanner.getType()));
                    MobclickAgent.onEvent(activity, "TopicBannerClick", map);

                }
            });
        }

        // The view is added to the container and returned as its own key, which is why
        // isViewFromObject compares identity and destroyItem casts the object to a View.
        container.addView(root_view);
        return root_view;
    }

    /**
     * 获取分类推荐Banner图片url
     */
    private String getImageUrl(Banner.ItemBanner itemBanner) {
        // Appends the screen-derived size to the image address; a 1080-pixel-wide screen gives
        // new_image_url followed by @1080w_, the computed height, h.webp.
        return String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp",
                itemBanner.getNew_image_url(), ivWidth,
                ivHeight);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
