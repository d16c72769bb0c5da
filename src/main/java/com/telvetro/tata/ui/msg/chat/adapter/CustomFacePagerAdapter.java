/*
 * Splits a list of custom faces into pages of PAGE_SIZE, each shown as a GridView. Every cell
 * shows the drawable named by the face's file name, with the face name below it. A tap sends the
 * face through ChatViewHelper with GROUP_NAME, its name and its file name. Pages are built when
 * the pager asks for them and removed when it drops them.
 */
package com.telvetro.tata.ui.msg.chat.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemFaceImg;

import java.util.List;

/**
 * 鱼吧自定义表情的分页：每页8个，点击直接发送
 */
public class CustomFacePagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 8;
    /**
     * The group label sent with every face from this pager.
     */
    public static final String GROUP_NAME = "fish";

    private Activity activity;
    private List<ItemFaceImg> itemFaceImgs;
    private ChatViewHelper chatViewHelper;

    public CustomFacePagerAdapter(Activity activity, List<ItemFaceImg> itemFaceImgs, ChatViewHelper chatViewHelper) {
        this.activity = activity;
        this.itemFaceImgs = itemFaceImgs;
        this.chatViewHelper = chatViewHelper;
    }

    @Override
    public int getCount() {
        // Ceiling division: 17 faces give (17 + 7) / 8 = 3 pages, 16 faces give 2, and an empty
        // list gives 0.
        return (itemFaceImgs.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The slice runs from position * 8 up to the smaller of the list size and (position + 1) *
        // 8. With 17 faces, page 2 is index 16 to 17, a single face. The grid and its click
        // handler share this slice, so their positions match.
        final List<ItemFaceImg> page = itemFaceImgs.subList(position * PAGE_SIZE,
                Math.min(itemFaceImgs.size(), (position + 1) * PAGE_SIZE));
        GridView gridView = (GridView) LayoutInflater.from(activity).inflate(R.layout.view_chat_face_grid, container, false);
        gridView.setAdapter(new ArrayAdapter<ItemFaceImg>(activity, 0, page) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_chat_face, parent, false);
                }
                // The drawable is looked up by file name in this package. getIdentifier returns 0
                // when no such drawable exists.
                ItemFaceImg item = getItem(pos);
                ((ImageView) convertView.findViewById(R.id.iv_face)).setImageResource(activity.getResources()
                        .getIdentifier(item.getFile_name(), "drawable", activity.getPackageName()));
                ((TextView) convertView.findViewById(R.id.tv_face_name)).setText(item.getFace_name());
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos counts within this page's slice, not within the full list.
                ItemFaceImg item = page.get(pos);
                chatViewHelper.sendFace(GROUP_NAME, item.getFace_name(), item.getFile_name());
            }
        });
        // Added to the container and also returned, so isViewFromObject can match the page by
        // identity.
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
