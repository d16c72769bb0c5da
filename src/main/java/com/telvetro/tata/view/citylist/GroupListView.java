/*
 * Flattens groups into one ListView in which each group yields a title row followed by its items.
 * The private BaseAdapter inside GroupAdapter maps flat positions back to group and item through
 * getIndex and delegates to the abstract methods. A separate title view laid over the list is
 * rebound through onGroupChange on every scroll and on notifyDataSetChanged, so it names the group
 * of the first visible row. Nothing is shown until setAdapter is called.
 */
package com.telvetro.tata.view.citylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 分组列表：每组先显示组标题再显示组内各项，顶部悬停当前组的标题
 */
public class GroupListView extends RelativeLayout {

    public interface ItemClickListener {
        void onItemClick(String vaule);
    }

    private final ListView listView;
    private View titleView;
    private GroupAdapter adapter;

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        // The list is added first so the title view added later in setAdapter sits above it in the
        // RelativeLayout.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateTitle();
            }
        });
    }

    public void setAdapter(GroupAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter.listAdapter);
        // Dropping the previous title view keeps a single pinned title when the adapter is
        // replaced.
        if (titleView != null)
            removeView(titleView);
        titleView = null;
        // With no groups at this point no title view is made, and updateTitle returns early until
        // setAdapter is called again.
        if (adapter.getGroupCount() > 0) {
            titleView = adapter.getTitleView(0, null, this);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateTitle();
    }

    /**
     * 顶部标题显示第一个可见行所在的组
     */
    private void updateTitle() {
        if (adapter == null || titleView == null)
            return;
        if (adapter.getGroupCount() == 0) {
            titleView.setVisibility(GONE);
            return;
        }
        titleView.setVisibility(VISIBLE);
        // max guards against a negative first visible position.
        int group = adapter.getGroupAt(Math.max(0, listView.getFirstVisiblePosition()));
        adapter.onGroupChange(titleView, adapter.getGroupTitle(group));
    }

    public static abstract class GroupAdapter {

        private final GroupListView view;

        private final BaseAdapter listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                int count = 0;
                // Each group counts one title row plus its items: groups of 2 and 3 items give 7
                // rows.
                for (int group = 0; group < getGroupCount(); group++)
                    count += 1 + GroupAdapter.this.getCount(group);
                return count;
            }

            @Override
            public Object getItem(int position) {
                int[] index = getIndex(position);
                return index[1] < 0 ? getGroupTitle(index[0]) : GroupAdapter.this.getItem(index[0], index[1]);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 0 is a title row and 1 an item row, so the ListView recycles title views
                // only into titles and item views only into items.
                return getIndex(position)[1] < 0 ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int[] index = getIndex(position);
                return index[1] < 0 ? getTitleView(index[0], convertView, parent)
                        : GroupAdapter.this.getView(index[0], index[1], convertView, parent);
            }
        };

        public GroupAdapter(GroupListView view) {
            this.view = view;
        }

        /**
         * 列表中第 position 行对应的 {组, 组内位置}，组标题行的组内位置为 -1
         */
        private int[] getIndex(int position) {
            for (int group = 0; group < getGroupCount(); group++) {
                int size = 1 + getCount(group);
                if (position < size)
                    return new int[]{group, position - 1};
                position -= size;
            }
            // A position past the end falls back to the last group's title row, or to group 0 when
            // there are no groups.
            return new int[]{Math.max(0, getGroupCount() - 1), -1};
        }

        private int getGroupAt(int position) {
            return getIndex(position)[0];
        }

        /**
         * listAdapter is private, so this is how a subclass refreshes the list; it also rebinds
         * the pinned title.
         */
        public void notifyDataSetChanged() {
            listAdapter.notifyDataSetChanged();
            view.updateTitle();
        }

        public abstract int getGroupCount();

        public abstract int getCount(int group);

        public abstract String getGroupTitle(int group);

        public abstract Object getItem(int group, int position);

        public abstract View getTitleView(int group, View convertView, ViewGroup parent);

        public abstract void onGroupChange(View titleView, String title);

        public abstract View getView(int group, int position, View convertView, ViewGroup parent);
    }
}
