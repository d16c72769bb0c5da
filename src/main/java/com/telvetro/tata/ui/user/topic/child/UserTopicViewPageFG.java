/*
 * Shows the user's topics in a two-page ViewPager, with UserTopicTimeFG at page 0 and
 * UserTopicTypeFG at page 1. Above it sit two headers with a sliding underline half a screen wide,
 * and a RadioGroup list for filtering the current page by type. Header taps and swipes both go
 * through setTabType, which moves the pager, recolours the headers and animates the underline.
 * Tapping the header of the current page toggles the filter list, which is filled with counts from
 * that page's fragment. Picking a filter stores it for that page and passes a filter key to the
 * page's changeType. The fields previous_type_id and isVpSlide carry state from swipes to the next
 * header tap.
 */
package com.telvetro.tata.ui.user.topic.child;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.user.topic.child.child.UserTopicTimeFG;
import com.telvetro.tata.ui.user.topic.child.child.UserTopicTypeFG;
import com.telvetro.tata.utils.TaTaUmengEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题
 */

public class UserTopicViewPageFG extends TaTaFragment {
    @FindView
    ViewPager vp_user_topic;
    @FindView
    TextView rb_details, rb_topic;
    @FindView
    View tab_line;
    @FindView
    RadioButton rb_all_topic, rb_image_topic, rb_video_topic;
    @FindView
    RadioGroup rg_topic_type;
    @FindView
    ImageView iv_detail_label, iv_topic_label;

    /**
     * 按内容的选择类型默认为全部
     */
    public String myTopic_details_type = "all_topic_type";
    /**
     * 按话题的选择类型默认为全部
     */
    public String myTopic_topic_type = "all_topic_type";
    /**
     * Page 0 fragment, which filters by "image" or "video".
     */
    private UserTopicTimeFG topicTypeTime;
    /**
     * Page 1 fragment, which filters by "publish" or "join".
     */
    private UserTopicTypeFG topicTypeTopic;
    /**
     * Set in onActivityCreated to half the screen width, for example 540 on a 1080 px wide screen.
     * It is used both as the underline width and as the animation distance.
     */
    private static int HALF_WEIGHT = 0;
    /**
     * One shared params object; scrollTabAnimation only changes its gravity before applying it
     * again.
     */
    private FrameLayout.LayoutParams layoutParams = null;
    /**
     * The order in which fragments are added decides their page positions.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    // 标识ViewPager的左右滑动事件
    private boolean isVpSlide = false;

    /**
     * Header whose filter list a repeat tap toggles; it starts at rb_details to match page 0.
     */
    private int previous_type_id = R.id.rb_details;

    @Override
    protected int getRootViewID() {
        return R.layout.ac_user_topic_vp;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViewsClickByID(R.id.rl_details, R.id.rl_topic, R.id.rb_all_topic, R.id.rb_image_topic, R.id.rb_video_topic);
        // Must run before setAdapter, because the adapter's count and items come from
        // fragmentList.
        addFragment();
        vp_user_topic.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));
        // Computed before the underline is sized, because both the layout params and the animation
        // depend on it.
        HALF_WEIGHT = getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams = new FrameLayout.LayoutParams(HALF_WEIGHT, FrameLayout.LayoutParams.MATCH_PARENT);
        tab_line.setLayoutParams(layoutParams);

        vp_user_topic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports MyTopicRelyOnTopic with the page label as topic_type. It then syncs the
                // headers with the slide flag set, which always animates the underline, and marks
                // isVpSlide.
                String title;
                if (position == 0) {
                    title = "按内容";
                } else {
                    title = "按话题";
                }
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "MyTopicRelyOnTopic", "topic_type", title);
                setTabType(position == 0 ? true : false, true);
                isVpSlide = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void addFragment() {
        // The null checks add each page only once, so the list holds at most two entries with the
        // time page first.
        if (topicTypeTime == null) {
            topicTypeTime = new UserTopicTimeFG();
            fragmentList.add(topicTypeTime);
        }
        if (topicTypeTopic == null) {
            topicTypeTopic = new UserTopicTypeFG();
            fragmentList.add(topicTypeTopic);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_details:
                // After a swipe, this header becomes previous_type_id, so the first tap on it
                // opens the list instead of only closing it.
                if (isVpSlide) {
                    previous_type_id = R.id.rb_details;
                }
                setTabType(true, false);
                showChoiceTypeLayout(R.id.rb_details, myTopic_details_type);
                break;
            case R.id.rl_topic:
                if (isVpSlide) {
                    previous_type_id = R.id.rb_topic;
                }
                setTabType(false, false);
                showChoiceTypeLayout(R.id.rb_topic, myTopic_topic_type);
                break;
            case R.id.rb_all_topic:
                // 我的话题：按内容：全部类型
                // 我的话题：按话题：全部类型
                choiceTopicType("all_topic_type");
                // The filter applies to whichever page is showing, and null means all types.
                if (vp_user_topic.getCurrentItem() == 0) {
                    topicTypeTime.changeType(null);
                } else {
                    topicTypeTopic.changeType(null);
                }
                break;
            case R.id.rb_image_topic:
                // 我的话题：按内容：图片话题
                // 我的话题：按话题：我发起的
                choiceTopicType("image_topic_type");
                // The same radio means "image" on page 0 and "publish" on page 1.
                if (vp_user_topic.getCurrentItem() == 0) {
                    topicTypeTime.changeType("image");
                } else {
                    topicTypeTopic.changeType("publish");
                }
                break;
            case R.id.rb_video_topic:
                // 我的话题：按内容：视频话题
                // 我的话题：按话题：我参与的
                choiceTopicType("video_topic_type");
                // The same radio means "video" on page 0 and "join" on page 1.
                if (vp_user_topic.getCurrentItem() == 0) {
                    topicTypeTime.changeType("video");
                } else {
                    topicTypeTopic.changeType("join");
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void setTabType(boolean isToLeft, boolean isVpSlide) {
        // The underline moves only when the side actually changes, or always when the call comes
        // from a swipe. For example, isToLeft true on page 1 animates, while a tap with isToLeft
        // true on page 0 does not.
        if (isVpSlide || (!isToLeft && vp_user_topic.getCurrentItem() == 0) || (isToLeft && vp_user_topic.getCurrentItem() == 1)) {
            scrollTabAnimation(isToLeft);
        }
        vp_user_topic.setCurrentItem(isToLeft ? 0 : 1);
        // The selected header uses bg_top and the other txt_subhead, and only the selected side
        // shows its label icon.
        rb_details.setTextColor(getResources().getColor(isToLeft ? R.color.bg_top : R.color.txt_subhead));
        rb_topic.setTextColor(getResources().getColor(isToLeft ? R.color.txt_subhead : R.color.bg_top));
        iv_detail_label.setVisibility(isToLeft ? View.VISIBLE : View.GONE);
        iv_topic_label.setVisibility(isToLeft ? View.GONE : View.VISIBLE);
    }

    public void cancel(View v) {
        rg_topic_type.setVisibility(View.GONE);
    }

    private void showChoiceTypeLayout(int btn_id, String type) {
        int all_count = 0;
        // The first tap on a different header only hides the list. A repeat tap toggles it and
        // refreshes the counts, so 3 images and 2 videos show an all count of 5.
        if (btn_id == previous_type_id) {
            rg_topic_type.setVisibility(rg_topic_type.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (btn_id == R.id.rb_details) {
                all_count = topicTypeTime.getImageAmount() + topicTypeTime.getVideoAmount();
                rb_image_topic.setText(String.format(getString(R.string.image_topic), String.valueOf(topicTypeTime.getImageAmount())));
                rb_video_topic.setText(String.format(getString(R.string.video_topic), String.valueOf(topicTypeTime.getVideoAmount())));
            } else {
                all_count = topicTypeTopic.getPublishAmount() + topicTypeTopic.getJoinAmount();
                rb_image_topic.setText(String.format(getString(R.string.my_issue), String.valueOf(topicTypeTopic.getPublishAmount())));
                rb_video_topic.setText(String.format(getString(R.string.my_join), String.valueOf(topicTypeTopic.getJoinAmount())));
            }
        } else {
            rg_topic_type.setVisibility(View.GONE);
        }
        // all_count stays 0 when the tap switched headers, but the label is rewritten anyway.
        rb_all_topic.setText(String.format(getString(R.string.all_topic), String.valueOf(all_count)));
        previous_type_id = btn_id;
        // Checks the radio matching the stored filter for this page, so each page keeps its own
        // choice; an unrecognised value leaves the checked state as it was.
        if (type.equals("all_topic_type")) {
            rb_all_topic.setChecked(true);
        } else if (type.equals("image_topic_type")) {
            rb_image_topic.setChecked(true);
        } else if (type.equals("video_topic_type")) {
            rb_video_topic.setChecked(true);
        }
        // Cleared here, so only a new swipe makes the next header tap count as a repeat.
        isVpSlide = false;
    }

    private void choiceTopicType(String type) {
        // Stores the filter for the page showing now and closes the list.
        if (vp_user_topic.getCurrentItem() == 0) {
            myTopic_details_type = type;
        } else {
            myTopic_topic_type = type;
        }
        rg_topic_type.setVisibility(View.GONE);
    }

    private void scrollTabAnimation(boolean isToLeft) {
        // The gravity pins the underline to its target side, and it slides in from one half-width
        // away over 200 ms. For example, moving left it starts at +HALF_WEIGHT and ends at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(isToLeft ? HALF_WEIGHT : -HALF_WEIGHT, 0f, 0f, 0f);
        translateAnimation.setDuration(200);
        layoutParams.gravity = isToLeft ? Gravity.LEFT : Gravity.RIGHT;
        tab_line.setLayoutParams(layoutParams);
        tab_line.startAnimation(translateAnimation);
    }

    /**
     * Serves fragmentList as the pager's pages, so its count equals the list size, which is 2
     * after addFragment.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
