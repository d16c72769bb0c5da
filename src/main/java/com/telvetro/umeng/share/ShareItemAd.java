/*
 * Adapter whose items are maps holding two resource ids under ShareDialog's key constants: a
 * drawable for the icon and a string for the title.
 */
package com.telvetro.umeng.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.base.adapter.ZYAdapter;

import com.telvetro.umeng.R;

import java.util.Map;

/**
 * 分享面板的各个平台：图标和名称
 */
public class ShareItemAd extends ZYAdapter<Map<String, Integer>> {

    public ShareItemAd(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both fields are reassigned below, so no old data shows.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.item_share, parent, false);
        // get returns Integer, so a map missing either key fails with a NullPointerException on
        // unboxing.
        Map<String, Integer> item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(item.get(ShareDialog.MAP_IMG_KEY));
        ((TextView) convertView.findViewById(R.id.tv_share_title)).setText(item.get(ShareDialog.MAP_TITLE_KEY));
        return convertView;
    }
}
