/*
 * Runs a search screen made of a text box, a local history list and one of two fragments: hot
 * keywords by default, or tabbed results after a search. A search can start from the keyboard
 * action, a tapped history row, an intent extra, or DefaultSearchFg through the SearchViewHelper
 * callback. All of these except the history row go through searchDate. searchDate rewrites the
 * stored history, switches to the result fragment and posts the keyword on the default EventBus.
 * The type field records which fragment is showing and decides whether typing reloads the history.
 */
package com.telvetro.tata.ui.column.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zy.database.ActiveAndroid;
import cn.zy.database.query.Delete;
import cn.zy.database.query.Select;
import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYSoftKeyboard;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.TopicSearchRecord;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.column.search.fragment.DefaultSearchFg;
import com.telvetro.tata.ui.column.search.fragment.SearchViewPagerFg;
import com.telvetro.tata.ui.column.search.helper.SearchViewHelper;
import com.telvetro.tata.ui.topic.search.adapter.TopicSearchRecordAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Activity + Fragment
 */
@SetContentView(R.layout.ac_search)
public class SearchAc extends TaTaFragmentAc implements AdapterView.OnItemClickListener, SearchViewHelper, TextView.OnEditorActionListener {

    @FindView
    private EditText et_search;
    @FindView
    private ImageView ibtn_clear;
    @FindView
    private Button btn_search_cancel;
    @FindView
    private LinearLayout ll_fragment, ll_search_record;
    @FindView
    private ListView lv_search_record;

    private FragmentTransaction transaction;
    private FragmentManager manager;
    private DefaultSearchFg defaultSearchFg;
    private SearchViewPagerFg searchViewPagerFg;

    //fragment resType
    private static final int DEFAULT_FRAGMENT_TYPE = 0;
    private static final int SEARCH_FRAGMENT_TYPE = 1;

    /**
     * Holds which fragment is showing. showFragment writes it, and the text watcher reads it so
     * that history appears only on the default view.
     */
    private int type = DEFAULT_FRAGMENT_TYPE;
    private String keyword = "";

    //搜索历史记录相关
    private TopicSearchRecordAd topicSearchRecordAd;
    private List<TopicSearchRecord> topicSearchRecords;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.btn_search_cancel, R.id.ibtn_clear_search_record, R.id.ibtn_clear);

        showFragment(DEFAULT_FRAGMENT_TYPE);

        // When the intent carries a keyword, the screen opens straight into results. This runs
        // before the watcher is attached, so setting the text here does not load history.
        keyword = getIntent().getStringExtra("key_search_keyword");
        if (keyword != null) searchDate(keyword);

        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only on the default view, so edits made after a search leave the history
                // hidden. searchDate sets the text before switching type, so its own setText may
                // load history briefly before showFragment hides it again.
                if (type == DEFAULT_FRAGMENT_TYPE)
                    loadLocalSearchRecord();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ibtn_clear.setVisibility(View.VISIBLE);
                    // Keeps the cursor at the end when text is set in code: after setText("abc")
                    // the cursor sits at 3, not 0.
                    et_search.setSelection(s.toString().length());
                } else {
                    ibtn_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    //显示Fragment
    private void showFragment(int searchType) {
        // Hides the history list and every fragment that already exists, then adds the chosen
        // fragment on first use or shows it again, all in one committed transaction.
        // SearchViewPagerFg gets the keyword in its arguments only when it is created, so later
        // keywords reach it only through the EventBus posts.
        type = searchType;
        ll_search_record.setVisibility(View.GONE);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        //隐藏所有的Fragment
        if (defaultSearchFg != null) transaction.hide(defaultSearchFg);
        if (searchViewPagerFg != null) transaction.hide(searchViewPagerFg);
        switch (type) {
            case DEFAULT_FRAGMENT_TYPE:
                if (defaultSearchFg == null) {
                    defaultSearchFg = new DefaultSearchFg();
                    defaultSearchFg.setHelper(this);
                    transaction.add(R.id.ll_fragment, defaultSearchFg);
                } else
                    transaction.show(defaultSearchFg);
                break;
            case SEARCH_FRAGMENT_TYPE:
                if (searchViewPagerFg == null) {
                    searchViewPagerFg = new SearchViewPagerFg();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_search_keyword", keyword);
                    searchViewPagerFg.setArguments(bundle);
                    transaction.add(R.id.ll_fragment, searchViewPagerFg);
                } else
                    transaction.show(searchViewPagerFg);
                break;
        }
        transaction.commit();
    }

    //加载搜索历史记录
    private void loadLocalSearchRecord() {
        ActiveAndroid.beginTransaction();
        // Returns the ten newest records first, by descending id. Because searchDate saves a
        // repeated keyword again, its new id moves it to the top.
        topicSearchRecords = new Select().from(TopicSearchRecord.class).orderBy("id desc").limit(10).execute();
        ActiveAndroid.endTransaction();

        if (topicSearchRecords != null && !topicSearchRecords.isEmpty()) {
            ll_search_record.setVisibility(topicSearchRecords.size() == 0 ? View.GONE : View.VISIBLE);
            // Each reload builds a new adapter over a copy of the query result.
            topicSearchRecordAd = new TopicSearchRecordAd(activity, new ArrayList<>(topicSearchRecords));
            lv_search_record.setAdapter(topicSearchRecordAd);
            lv_search_record.setOnItemClickListener(this);
        } else
            ll_search_record.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires for the IME search action or the Enter key. With a key event, only ACTION_DOWN
        // searches, so one press does not search twice, yet true is returned for both halves to
        // consume them. An IME action arrives with a null event and searches directly.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            if (null == event || KeyEvent.ACTION_DOWN == event.getAction())
                searchDate(et_search.getText().toString().trim());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_clear:
                // Returns to the hot-keyword view. setText(null) fires the watcher while type may
                // still be the result view, so history stays hidden.
                keyword = "";
                et_search.setText(null);
                ibtn_clear.setVisibility(View.GONE);
                et_search.clearFocus();
                showFragment(type = DEFAULT_FRAGMENT_TYPE);
                break;
            case R.id.btn_search_cancel:
                finishBotOutAnimation();
                break;
            case R.id.ibtn_clear_search_record:
                // Removes every stored record, not only the ten on screen.
                new Delete().from(TopicSearchRecord.class).execute();
                topicSearchRecordAd.setArrayList(null);
                ll_search_record.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * ListView handle point click
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_search_record:
                // The row's tv_name tag carries the text to search, and rows without a tag are
                // ignored.
                View tv_name = view.findViewById(R.id.tv_name);
                Object tag = tv_name.getTag();
                if (tag != null) {
                    ZYSoftKeyboard.hide(activity, et_search);
                    et_search.setText(tag.toString());
                    keyword = et_search.getText().toString().trim();
                    // Unlike searchDate, this does not update history.
                    showFragment(type = SEARCH_FRAGMENT_TYPE);
                    EventBus.getDefault().post(keyword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishBotOutAnimation();
    }

    @Override
    public void searchDate(String keyword) {
        this.keyword = keyword;
        et_search.setText(keyword);
        ZYSoftKeyboard.hide(activity, et_search);
        // Deleting any earlier record with the same content before saving keeps each keyword once.
        // Searching "a", "b", "a" leaves the history as "a" then "b".
        new Delete().from(TopicSearchRecord.class).where("search_content = ?", keyword).execute();
        new TopicSearchRecord(keyword, System.currentTimeMillis()).save();
        showFragment(type = SEARCH_FRAGMENT_TYPE);
        EventBus.getDefault().post(keyword);
    }
}
