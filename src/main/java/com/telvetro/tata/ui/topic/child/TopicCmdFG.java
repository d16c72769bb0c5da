/*
 * Shows a pull-to-refresh screen of recommended topics made of an auto-advancing title banner
 * pager, a recommended list, a center banner pager and a "guess" list. onActivityCreated wires the
 * adapters and listeners, then fires four independent requests, and a header pull fires the same
 * four again. Each success handler clears its field list and refills it in place, so the lists are
 * reused and never reassigned. Title banner auto-advance is a Timer that posts to bannerHandler
 * every 5 s. It is started on resume, on every page change and when banners arrive, and stopped on
 * pause.
 */
package com.telvetro.tata.ui.topic.child;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.views.ExtraListView;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Banner;
import com.telvetro.tata.entity.ItemRecommend;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.RecommendList;
import com.telvetro.tata.entity.TopicList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.topic.child.adapter.TopicBannerAd;
import com.telvetro.tata.ui.topic.child.adapter.TopicCmdAd;
import com.telvetro.tata.ui.topic.child.adapter.TopicGussAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles header pulls from prv_topic_cmd and item clicks from both lists. onItemClick tells the
 * two lists apart by view id.
 */
public class TopicCmdFG extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {

    @FindView
    private PullToRefreshView prv_topic_cmd;
    @FindView
    private ViewPager vp_topic_title;
    @FindView
    private ExtraListView lv_topic_cmd, lv_topic_guss;
    @FindView
    private ViewPager vp_topic_center;

    /**
     * Full width, with a height of 42% of the screen width, and shared by both banner pagers so
     * they end up the same size.
     */
    private LinearLayout.LayoutParams bannerLP;

    private TopicCmdAd topicCmdAd;

    private TopicBannerAd titleBannerAd;
    /**
     * Backs titleBannerAd. The pager is driven over a virtual range of size * 1000 pages.
     */
    private ArrayList<Banner.ItemBanner> itemTitleBanners = new ArrayList<Banner.ItemBanner>();

    /**
     * Click positions from lv_topic_cmd index straight into this list.
     */
    private ArrayList<ItemRecommend> itemCmdTopics = new ArrayList<ItemRecommend>();

    private static final int WHAT_BANNER_CHANGE = 0;
    /**
     * Virtual page index of the title pager. It is kept in step with manual swipes through
     * onPageSelected.
     */
    private int currentBannerIndex;
    /**
     * Null while auto-advance is stopped. It is non-null after startBannerChange even when nothing
     * was scheduled because there were no banners.
     */
    private Timer bannerTimer;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_topic_cmd;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prv_topic_cmd.setOnHeaderRefreshListener(this);
        prv_topic_cmd.setLockFooter(true);

        setTitleBanner();
        topicCmdAd = new TopicCmdAd(activity);
        lv_topic_cmd.setAdapter(topicCmdAd);
        lv_topic_cmd.setOnItemClickListener(this);

        // Must run after setTitleBanner, because it reuses bannerLP, which is built there and is
        // null before that.
        setCenterHBanner();

        topicGussAd = new TopicGussAd(activity);
        lv_topic_guss.setAdapter(topicGussAd);
        lv_topic_guss.setOnItemClickListener(this);

        // The four requests are independent and may complete in any order.
        getTopicCmdList();
        getTopicGussList();
        getTitleBanner();
        getCenterBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts in the middle of the virtual range so there is room to move both ways. With 4
        // banners that is page 2000 of 4000, and with none loaded yet it is 0.
        currentBannerIndex = itemTitleBanners.size() * 1000 / 2;
        vp_topic_title.setCurrentItem(currentBannerIndex, false);
        // Restarts auto-advance. onPause stopped it so the Timer thread does not post while the
        // fragment is hidden.
        startBannerChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBannerChange();
    }

    private void setTitleBanner() {
        // For example, a width of 1080 px gives 1080 * 0.42 = 453.6, which is truncated to 453 px.
        int bannerHeight = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.42F);
        bannerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        vp_topic_title.setLayoutParams(bannerLP);
        // Keeps three pages on each side of the current one alive.
        vp_topic_title.setOffscreenPageLimit(3);

        titleBannerAd = new TopicBannerAd(activity, itemTitleBanners);
        vp_topic_title.setAdapter(titleBannerAd);
        // Auto-advances also trigger onPageSelected, so the timer is rebuilt after every page
        // change. The next tick therefore always comes a full 5 s after the latest swipe or
        // advance.
        vp_topic_title.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentBannerIndex = position;
                startBannerChange();
            }
        });
    }

    private void setCenterHBanner() {
        vp_topic_center.setLayoutParams(bannerLP);
        vp_topic_center.setOffscreenPageLimit(3);

        // The center pager has no auto-advance. It only changes on swipes.
        centerBannerAd = new TopicBannerAd(activity, itemCenterBanners);
        vp_topic_center.setAdapter(centerBannerAd);
    }

    private void startBannerChange() {
        // Stopping first leaves bannerTimer null, so the check below always passes and repeated
        // calls never leave two timers running.
        stopBannerChange();
        if (bannerTimer == null) {
            bannerTimer = new Timer();
            // With no banners the Timer is created but nothing is scheduled. getTitleBanner calls
            // this again once banners arrive.
            if (!itemTitleBanners.isEmpty()) {
                // The first tick comes after 5 s, then one every 5 s. The task runs on the Timer's
                // own thread, so it only sends a message and lets the handler move the pager.
                bannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        bannerHandler.sendEmptyMessage(WHAT_BANNER_CHANGE);
                    }
                }, 5000L, 5000L);
            }
        }
    }

    private void stopBannerChange() {
        if (bannerTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and
            // startBannerChange builds a fresh one.
            bannerTimer.purge();
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    // Advances the title banner; jumps back to the middle of the virtual page range when the end is reached
    private Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is bound to the looper of the thread that constructs the fragment.
            // Non-animated jumps keep the index inside the virtual range.
            if (msg.what == WHAT_BANNER_CHANGE) {
                currentBannerIndex++;
                // For example, with 3 banners the limit is 3000. On reaching it the index drops to
                // 1500, and the pager jumps there without animation.
                if (currentBannerIndex >= itemTitleBanners.size() * 1000) {
                    currentBannerIndex = itemTitleBanners.size() * 1000 / 2;
                    vp_topic_title.setCurrentItem(currentBannerIndex, false);
                } else {
                    vp_topic_title.setCurrentItem(currentBannerIndex, true);
                }
            }
            return false;
        }
    });


    /**
     * Only the two list responses call onHeaderRefreshComplete on success. The banner responses do
     * not, and all four error listeners receive prv_topic_cmd.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getTopicCmdList();
        getTopicGussList();
        getTitleBanner();
        getCenterBanner();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as a direct index into the backing field list for whichever list
        // was clicked.
        if (parent.getId() == R.id.lv_topic_cmd) {
            ItemRecommend itemRecommend = itemCmdTopics.get(position);
            ItemTopic itemTopic = itemRecommend.getData();
            String origin = itemRecommend.getOrigin();
            // The origin picks the destination: "Topic" opens topic detail, "Subject" opens the
            // subject screen with sid and title, and "H5Topic" opens a web view on the topic's H5
            // URL. Any other origin does nothing.
            if (origin.equals("Topic")) {
                startTopicDetailAc(itemRecommend.getData());
            } else if (origin.equals("Subject")) {
                TaTaIntent.getInstance().go2TopicSubjectAc(activity, itemRecommend.getData().getSid(), itemRecommend.getData().getTitle());
            } else if (origin.equals("H5Topic")) {
                TaTaIntent.getInstance().go2WebViewAc(activity,
                        itemTopic.getH5_url(), itemTopic.getTitle(), null, itemTopic.getImage_url(), true, true, "banner");
            }
        } else if (parent.getId() == R.id.lv_topic_guss) {
            startTopicDetailAc(itemGussTopics.get(position));
        }
    }

    private void startTopicDetailAc(ItemTopic itemTopic) {
        TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(), itemTopic.getTitle(),
                itemTopic.getJoin_count(), itemTopic.getJoin_user_count(), itemTopic.getMedia_type(), false);
    }

    /**
     * Guss对象
     */
    private TopicGussAd topicGussAd;
    /**
     * Click positions from lv_topic_guss index straight into this list.
     */
    private ArrayList<ItemTopic> itemGussTopics = new ArrayList<ItemTopic>();

    private TopicBannerAd centerBannerAd;
    /**
     * Backs centerBannerAd. It is filled by getCenterBanner.
     */
    private ArrayList<Banner.ItemBanner> itemCenterBanners = new ArrayList<Banner.ItemBanner>();

    private void getTopicCmdList() {
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(0,
                "https://api.sample-host.example/topic/search/recommend",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The refresh indicator is completed before parsing, so it stops even when
                        // the code is not a success.
                        prv_topic_cmd.onHeaderRefreshComplete();
                        Base<RecommendList> base = getGson().fromJson(response, new TypeToken<Base<RecommendList>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            // The list is cleared on every success. The adapter is handed the
                            // list again even when the new list is empty.
                            itemCmdTopics.clear();
                            // A null or empty list leaves itemCmdTopics empty after the clear.
                            ArrayList<ItemRecommend> new_list = base.getData().getList();
                            if (new_list != null && !new_list.isEmpty()) {
                                itemCmdTopics.addAll(new_list);
                            }
                            topicCmdAd.setArrayList(itemCmdTopics);
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_topic_cmd)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // Always requests the first page of 10. This screen has no paging.
                params.put("page", String.valueOf(1));
                params.put("size", String.valueOf(10));
                // Parameters pass through the base class's encrypt before they are sent.
                return encrypt(params);
            }
        };
        network(taTaStringRequest);
    }

    private void getTopicGussList() {
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(0,
                "https://api.sample-host.example/topic/search/by-guess",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Completes the header refresh, as the recommended list does. Whichever of
                        // the two answers first ends the indicator.
                        prv_topic_cmd.onHeaderRefreshComplete();
                        Base<TopicList> base = getGson().fromJson(response, new TypeToken<Base<TopicList>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            itemGussTopics.clear();
                            // Null-safe in the same way as the recommended list, so an empty
                            // result clears the guess list.
                            ArrayList<ItemTopic> new_list = base.getData().getList();
                            if (new_list != null && !new_list.isEmpty()) {
                                itemGussTopics.addAll(new_list);
                            }
                            // The adapter is handed the list even when it is empty, so stale items
                            // do not stay on screen.
                            topicGussAd.setArrayList(itemGussTopics);
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_topic_cmd)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("page", String.valueOf(1));
                params.put("size", String.valueOf(10));
                return encrypt(params);
            }
        };
        network(taTaStringRequest);
    }

    private void getTitleBanner() {
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(0,
                "https://api.sample-host.example/base/banner/banner-lest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<Banner> base = getGson().fromJson(response, new TypeToken<Base<Banner>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            itemTitleBanners.clear();
                            itemTitleBanners.addAll(base.getData().getList());
                            // After the size changes, the pager is moved to the middle of the new
                            // virtual range, for example 5 banners gives page 2500. The move is
                            // made without animation.
                            titleBannerAd.notifyDataSetChanged();
                            vp_topic_title.setCurrentItem(
                                    itemTitleBanners.size() * 1000 / 2, false);
                            // Reschedules the timer, which now has banners to advance through.
                            startBannerChange();
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_topic_cmd)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // Same endpoint as the center banner. The "type" value selects which set of
                // banners is returned.
                params.put("type", "banner");
                return encrypt(params);
            }
        };
        network(taTaStringRequest);

    }

    private void getCenterBanner() {
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(0,
                "https://api.sample-host.example/base/banner/banner-lest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<Banner> base = getGson().fromJson(response, new TypeToken<Base<Banner>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            itemCenterBanners.clear();
                            itemCenterBanners.addAll(base.getData().getList());
                            // An empty result hides the center pager entirely, and the adapter is
                            // only notified when there is something to show.
                            if (itemCenterBanners.size() == 0) {
                                vp_topic_center.setVisibility(View.GONE);
                            } else {
                                vp_topic_center.setVisibility(View.VISIBLE);
                                centerBannerAd.notifyDataSetChanged();
                            }
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_topic_cmd)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The center pager asks for the "subject" set.
                params.put("type", "subject");
                return encrypt(params);
            }
        };
        network(taTaStringRequest);

    }

}
