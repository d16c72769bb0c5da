/*
 * Shows one subject: a full-width banner sized from the screen, and a paged list of its topics
 * with pull-to-refresh at both ends. initViews wires the listeners and adapter, sizes the banner,
 * then fires the detail request and the first list request. The list request reads pager_index
 * when building its parameters. On success it records that page in loaded_index, clears the old
 * rows if isClearData is set, appends the new page and hands the list to the adapter. Pull-down
 * and pull-up only set pager_index and isClearData before calling the same request, and row taps
 * open the topic detail screen.
 */
package com.telvetro.tata.ui.topic.child.subject;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.ExtraListView;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.SubjectDetail;
import com.telvetro.tata.entity.TopicList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.topic.child.subject.adapter.TopicSubjectAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_topic_subject)
public class TopicSubjectAc extends TaTaAc implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Intent extras: KEY_NAME supplies the title bar text, and KEY_ID supplies the subject id sent
     * as "sid" in both requests.
     */
    public static final String KEY_NAME = "key_name";
    public static final String KEY_ID = "key_id";

    @FindView private PullToRefreshView prv_topic_subject;
    @FindView private ExtraListView lv_topic_subject;
    @FindView private ImageView iv_topic_subject;

    /**
     * Page numbers are 1-based. A pull-down refresh resets this to 1, and each pull-up sets it to
     * the page after the last one that loaded before requesting.
     */
    private int pager_index = 1;//分页页码

    /**
     * Last page that loaded with a success code. A pull-up builds on this rather than on
     * pager_index, so a page whose request failed is requested again. Example: after pages 1 and 2
     * load, a pull-up asks for 3; if that fails, the next pull-up asks for 3 again.
     */
    private int loaded_index = 1;

    private ArrayList<ItemTopic> itemTopics = new ArrayList<>();
    private TopicSubjectAd topicSubjectAd;

    /**
     * Banner size in pixels, set by showSubjectImg and reused when the detail response loads the
     * banner image.
     */
    private int imgWidth, imgHeight;

    private boolean isClearData;//是否清除数据

    @Override protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, intent.getStringExtra(KEY_NAME), null);
        prv_topic_subject.setOnHeaderRefreshListener(this);
        prv_topic_subject.setOnFooterRefreshListener(this);

        topicSubjectAd = new TopicSubjectAd(activity);
        lv_topic_subject.setAdapter(topicSubjectAd);
        lv_topic_subject.setOnItemClickListener(this);
        // Runs before getTopicSubjectDetail so that imgWidth and imgHeight are set by the time the
        // detail response uses them.
        showSubjectImg();

        getTopicSubjectDetail();
        // isClearData is still false at this point, so the first load ends with
        // onFooterRefreshComplete rather than the header variant.
        getTopicSubjectList();
    }

    private void showSubjectImg() {
        LinearLayout.LayoutParams iv_lp = (LinearLayout.LayoutParams) iv_topic_subject.getLayoutParams();
        imgWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The height is the screen width multiplied by TaTaConstants.DEFAULT_RATE, truncated to
        // whole pixels by the int cast.
        imgHeight = (int) (imgWidth * TaTaConstants.DEFAULT_RATE);
        iv_lp.height = imgHeight;
        iv_topic_subject.setLayoutParams(iv_lp);
    }


    private void getTopicSubjectDetail() {
        network(new TaTaStringRequest(0, "https://api.placeholder.example/topic/subject/detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Base<SubjectDetail> base = getGson().fromJson(arg0, new TypeToken<Base<SubjectDetail>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Only the first entry of the banner image list is shown, at the size computed
                    // by showSubjectImg.
                    displayImage(base.getData().getInfo().getBanner_image().get(0).getUrl(), iv_topic_subject, imgWidth, imgHeight);
                } else {
                    showToast(base.getError());
                }
            }
        }, new TaTaVolleyErrorListener(activity, prv_topic_subject)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("sid", intent.getStringExtra(KEY_ID));
                // The params pass through encrypt before they are sent; the same uid and sid pair
                // identifies the subject in both requests.
                return encrypt(params);
            }
        });
    }

    private void getTopicSubjectList() {
        network(new TaTaStringRequest(0, "https://api.placeholder.example/topic/subject/topic-list", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // The refresh indicator is stopped before parsing, so it ends even when the
                // response carries an error code. isClearData tells which end of the view started
                // the load.
                if (isClearData) {
                    prv_topic_subject.onHeaderRefreshComplete();
                } else {
                    prv_topic_subject.onFooterRefreshComplete();
                }

                Base<TopicList> base = getGson().fromJson(arg0, new TypeToken<Base<TopicList>>() {
                }.getType());

                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Recorded only on a success code, which is what lets a failed pull-up retry
                    // the same page.
                    loaded_index = pager_index;

                    // Old rows are dropped only once the first page has arrived, so a pull-down
                    // that fails leaves the current list on screen. The flag is reset in the same
                    // step.
                    if (isClearData) {
                        itemTopics.clear();
                        isClearData = false;
                    }

                    ArrayList<ItemTopic> new_list = base.getData().getList();
                    // A missing list locks the footer, and so does an empty one below. No further
                    // pull-up is possible until a pull-down unlocks it.
                    if (new_list == null) {
                        prv_topic_subject.setLockFooter(true);
                    } else {
                        itemTopics.addAll(new_list);

                        if (new_list.size() < 1) {
                            //说明最后一页
                            prv_topic_subject.setLockFooter(true);
                        }
                    }


                    topicSubjectAd.setArrayList(itemTopics);
                } else {
                    showToast(base.getError());
                }
            }
        }, new TaTaVolleyErrorListener(activity, prv_topic_subject)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("sid", intent.getStringExtra(KEY_ID));
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Unlocks the footer that an earlier empty or missing page may have locked, then restarts
        // from page 1.
        prv_topic_subject.setLockFooter(false);
        pager_index = 1;
        isClearData = true;
        getTopicSubjectList();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pager_index is the value getParams sends as "page", so it must be set before the request
        // is built.
        pager_index = loaded_index + 1;
        isClearData = false;
        getTopicSubjectList();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes the activity's own list, which is the list last passed to setArrayList. A null
        // entry triggers only a redraw, with no navigation.
        ItemTopic itemTopic = itemTopics.get(position);
        if (itemTopic != null) {
            TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(), itemTopic.getTitle(), itemTopic.getJoin_count(), itemTopic.getJoin_user_count(), itemTopic.getMedia_type(), false);
        } else {
            topicSubjectAd.notifyDataSetChanged();
        }
    }
}
