/*
 * Hosts two topic lists in one container, switched by two text tabs, and opens TopicIssueAC from
 * the title bar's right button. selectFm creates each list fragment on first use and keeps it in a
 * field. On each call it replaces the container's content with the chosen fragment and recolours
 * both tabs so that only the chosen one uses txt_one_level. initViews wires the clicks and opens
 * the new-topic list first.
 */
package com.telvetro.tata.ui.user.topic;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.topic.child.TopicNewFG;
import com.telvetro.tata.ui.topic.issue.TopicIssueAC;
import com.telvetro.tata.ui.user.topic.child.UserTopicViewPageFG;

@SetContentView(R.layout.ac_topic)
public class UserTopicAc extends TaTaFragmentAc {
    @FindView
    private TextView tv_new_topic, tv_my_topic;

    /**
     * Holds whichever fragment selectFm picked last; this is the one handed to replace.
     */
    private Fragment fragment;
    /**
     * Created once and then reused, so switching back to a tab shows the same instance again.
     */
    private TopicNewFG topicNewFG;
    private UserTopicViewPageFG userTopicViewPageFG;

    /**
     * Tab codes for selectFm; only these two values pick a fragment, and any other value leaves
     * fragment as it was.
     */
    private static final int NEW_TOPIC_FRAGMENT = 1;
    private static final int MY_TOPIC_FRAGMENT = 2;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.ibtn_title_left, R.id.ibtn_title_right);
        setViewsClick(tv_my_topic,tv_new_topic);
        setTitleBar(R.mipmap.icon_prev, null, R.mipmap.icon_add_topic);
        // Starts on the new-topic tab, which also sets the first tab colours.
        selectFm(NEW_TOPIC_FRAGMENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_title_right:
                startAc(TopicIssueAC.class, false);
                break;
            case R.id.tv_new_topic:
                selectFm(NEW_TOPIC_FRAGMENT);
                break;
            case R.id.tv_my_topic:
                selectFm(MY_TOPIC_FRAGMENT);
                break;
            default:
                // Other ids, including the left title button, go to the base class.
                super.onClick(v);
                break;
        }
    }

    private void selectFm(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both tabs start at the second-level colour, and the switch raises only the chosen one.
        // For example, MY_TOPIC_FRAGMENT leaves newColor at txt_second_level and sets myColor to
        // txt_one_level.
        int newColor = R.color.txt_second_level;
        int myColor = R.color.txt_second_level;
        switch (type) {
            case NEW_TOPIC_FRAGMENT:
                if (topicNewFG == null) {
                    topicNewFG = new TopicNewFG();
                }
                fragment = topicNewFG;
                newColor = R.color.txt_one_level;
                break;
            case MY_TOPIC_FRAGMENT:
                if (userTopicViewPageFG == null) {
                    userTopicViewPageFG = new UserTopicViewPageFG();
                }
                fragment = userTopicViewPageFG;
                myColor = R.color.txt_one_level;
                break;
        }
        ft.replace(R.id.ll_fragment, fragment).commit();
        // Context.getColor exists only from API 23, so older systems read the colour through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv_new_topic.setTextColor(activity.getColor(newColor));
            tv_my_topic.setTextColor(activity.getColor(myColor));
        }else {
            tv_new_topic.setTextColor(activity.getResources().getColor(newColor));
            tv_my_topic.setTextColor(activity.getResources().getColor(myColor));
        }

    }
}
