/*
 * Searches topics by keyword and optional media type, shows paged results, and keeps searched
 * keywords in a local table. Typing turns the right button from cancel into search; pressing
 * search, picking a stored keyword, choosing a type and pulling the header all go through
 * searchByClear, which restarts at page 1, while pulling the footer asks for the next page.
 * pager_index and isClearData are shared between these triggers and the network callbacks,
 * deciding which refresh indicator to stop, whether results replace or extend the list, and
 * whether a failed page is rolled back.
 */
package com.telvetro.tata.ui.topic.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.zy.database.ActiveAndroid;
import cn.zy.database.query.Delete;
import cn.zy.database.query.Select;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.TopicList;
import com.telvetro.tata.entity.TopicSearchRecord;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.topic.search.adapter.TopicSearchAd;
import com.telvetro.tata.ui.topic.search.adapter.TopicSearchRecordAd;
import com.telvetro.tata.ui.topic.search.child.TopicSearchTypePop;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:话题搜索<br/>
 */
@SetContentView(R.layout.ac_topic_search)
public class TopicSearchAc extends TaTaAc implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @FindView
    private EditText et_search;// 搜索关键字
    @FindView
    private Button btn_type;// 根据话题类型搜索
    @FindView
    private ImageView ibtn_clear;// 清除搜索关键字
    @FindView
    private Button btn_cancel;// 搜索按钮/取消按钮
    @FindView
    private LinearLayout ll_search_record;// 点击搜索按钮后消失掉
    @FindView
    private PullToRefreshView prv_search_record;// 搜索结果
    @FindView
    private ListView lv_search_record;// 点击搜索按钮后消失掉
    @FindView
    private ListView lv_search;// 搜索结果

    private TopicSearchAd topicSearchAd;
    private TopicSearchRecordAd topicSearchRecordAd;
    private List<TopicSearchRecord> topicSearchRecords;// 最近的搜索记录

    /**
     * Starts at 1, is raised before each footer request and lowered again if that request fails.
     */
    private int pager_index = 1;// 刷新的页码
    /**
     * True for page-1 searches, false for footer loads; the response handler reads it to pick the
     * indicator to complete and whether to clear old results.
     */
    private boolean isClearData;// 是否清空数据，用户刷新话题列表时
    /**
     * Holds every loaded page in order; result clicks index into it by list position.
     */
    private ArrayList<ItemTopic> itemTopics = new ArrayList<ItemTopic>();// 服务器返回数据
    private String keyword = "";// 搜索关键字
    /**
     * Null until the type popup is first dismissed; when null or empty no media_type parameter is
     * sent and the analytics event records "all".
     */
    private String choicedMediaType;

    private TopicSearchTypePop topicSearchTypePop;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.btn_type, R.id.btn_cancel, R.id.ibtn_clear_search_record, R.id.ibtn_clear);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text switches the button to search, shows the clear icon and moves the
                // cursor to the end, which also applies when a stored keyword is filled in.
                if (s.toString().length() > 0) {
                    ibtn_clear.setVisibility(View.VISIBLE);
                    btn_cancel.setText(R.string.search);
                    et_search.setSelection(s.toString().length());
                } else {
                    btn_cancel.setText(R.string.cancel);
                }
            }
        });

        prv_search_record.setOnHeaderRefreshListener(this);
        prv_search_record.setOnFooterRefreshListener(this);

        topicSearchAd = new TopicSearchAd(activity);
        lv_search.setAdapter(topicSearchAd);
        lv_search.setOnItemClickListener(this);
        lv_search.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, lv_search, R.string.cue_words_no_topic_search, R.layout.layout_empty_list));

        loadLocalSearchRecord();
    }

    private void loadLocalSearchRecord() {
        ActiveAndroid.beginTransaction();
        // Newest ten records first, ordered by descending id.
        topicSearchRecords = new Select().from(TopicSearchRecord.class).orderBy("id desc").limit(10).execute();
        ActiveAndroid.endTransaction();

        if (topicSearchRecords != null && !topicSearchRecords.isEmpty()) {
            // The adapter gets its own copy of the query result; with no records the whole
            // recent-search section is hidden.
            topicSearchRecordAd = new TopicSearchRecordAd(activity, new ArrayList<TopicSearchRecord>(topicSearchRecords));
            lv_search_record.setAdapter(topicSearchRecordAd);
            lv_search_record.setOnItemClickListener(this);
        } else {
            ll_search_record.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_clear_search_record:
                // Removes every stored keyword, then empties the list and hides its section.
                new Delete().from(TopicSearchRecord.class).execute();
                topicSearchRecordAd.setArrayList(null);
                ll_search_record.setVisibility(View.GONE);
                break;
            case R.id.btn_type:
                showTypePop();
                break;
            case R.id.btn_cancel:
                ZYSoftKeyboard.hide(activity, et_search);
                // The button label, kept in sync by the text watcher, decides whether this press
                // searches or leaves the screen.
                if (btn_cancel.getText().toString().equals(getString(R.string.search))) {
                    keyword = et_search.getText().toString().trim();

                    // 本地储存用户搜索记录，有重复的关键字就删除
                    new Delete().from(TopicSearchRecord.class).where("search_content = ?", keyword).execute();
                    // Saving after the delete gives the keyword a new highest id, so it appears
                    // first in the next recent-search list.
                    new TopicSearchRecord(keyword, System.currentTimeMillis()).save();

                    searchByClear();

                    // Analytics event carrying the keyword and the chosen type, or "all" when no
                    // type was picked.
                    TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "TopicSearch", "keyword", "search_type", keyword,
                            choicedMediaType == null ? "all" : choicedMediaType);
                } else {
                    finishCurrentAc();
                }

                break;
            case R.id.ibtn_clear:
                // Clearing the keyword only affects later requests; results already shown stay
                // until the next search.
                keyword = "";
                et_search.setText(null);
                ibtn_clear.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    private void showTypePop() {
        // The popup is created once; its dismiss listener reads the chosen type and label and
        // starts a new page-1 search on every dismissal, including one caused by the back key or
        // by pressing the type button again.
        if (topicSearchTypePop == null) {
            topicSearchTypePop = new TopicSearchTypePop(activity);

            topicSearchTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    choicedMediaType = topicSearchTypePop.getChoicedMediaType();// 获取用户选中的类型编号
                    btn_type.setText(topicSearchTypePop.getChoicedMediaTypeName());
                    searchByClear();
                }
            });
        }

        if (topicSearchTypePop.isShowing()) {
            topicSearchTypePop.dismiss();
        } else {
            topicSearchTypePop.show(btn_type);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        if (parent.getId() == R.id.lv_search_record) {
            // A stored row carries its keyword in the tag of tv_name; rows without a tag are
            // ignored. Setting the text fires the watcher, which switches the button to search.
            Object obj = view.findViewById(R.id.tv_name).getTag();
            if (obj != null) {
                et_search.setText(obj.toString());
                keyword = et_search.getText().toString().trim();
                searchByClear();
            }
        } else {
            // Result positions map directly onto itemTopics, which the adapter shows in the same
            // order.
            ItemTopic itemTopic = itemTopics.get(position);
            if (itemTopic != null) {
                TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(), itemTopic.getTitle(), 0, 0, itemTopic.getMedia_type(), false);
            }
        }
    }

    /**
     * Every fresh search restarts at page 1 and replaces the current results once the response
     * succeeds.
     */
    private void searchByClear() {
        pager_index = 1;// 重置索引
        isClearData = true;
        search();
    }

    private void search() {
        // The loading indicator is hidden in onResponse; on a network error dismissal is left to
        // the shared errorListener.
        showTD();

        String url = "https://api.example/topic/search/by-condition";
        network(new TaTaStringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dismissTD();
                // Stops whichever pull indicator matches the request type.
                if (isClearData) {
                    prv_search_record.onHeaderRefreshComplete();
                } else {
                    prv_search_record.onFooterRefreshComplete();
                }

                Base<TopicList> base = getGson().fromJson(response, new TypeToken<Base<TopicList>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Page-1 loads drop old results first; footer loads append to them.
                    if (isClearData)
                        itemTopics.clear();

                    // The first successful search swaps the recent-search panel for the results
                    // view.
                    if (!prv_search_record.isShown()) {
                        ll_search_record.setVisibility(View.GONE);
                        prv_search_record.setVisibility(View.VISIBLE);
                    }

                    itemTopics.addAll(base.getData().getList());
                    topicSearchAd.setArrayList(itemTopics);
                } else {
                    // Rolling back a failed footer page lets the next pull retry it, e.g. a failed
                    // page 3 sets the index back to 2, so the next pull asks for 3 again.
                    if (!isClearData)
                        pager_index--;
                    showToast(base.getError());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rollback as for an error code, so a failed next-page load does not skip
                // that page.
                if (!isClearData)
                    pager_index--;
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                // A null keyword is sent as an empty string.
                map.put("keyword", keyword == null ? "" : keyword);
                map.put("page", pager_index + "");
                map.put("size", TaTaConstants.DEFAULT_SIZE_PER_PAGE + "");

                if (!TextUtils.isEmpty(choicedMediaType)) {
                    map.put("media_type", choicedMediaType);
                }

                // The parameters go through the inherited encrypt before the request is sent.
                return encrypt(map);
            }
        });
    }

    @Override
    public void onBackPressed() {// 如果弹窗没消失就消失，第二次再触发Activity back
        // With the type popup open, back only closes it, which through its dismiss listener also
        // reruns the search; a second back leaves the screen.
        if (topicSearchTypePop != null && topicSearchTypePop.isShowing()) {
            topicSearchTypePop.dismiss();
        } else {
            finishCurrentAc();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        searchByClear();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page, e.g. after page 1 the footer requests page 2 and appends it.
        pager_index++;
        isClearData = false;
        search();
    }

    private void finishCurrentAc() {
        finish();
        // Leaving uses a fade-in and slide-down-out transition, both from the search button and
        // from back.
        overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
    }
}
