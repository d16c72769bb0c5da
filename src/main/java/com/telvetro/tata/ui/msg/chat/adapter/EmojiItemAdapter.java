/*
 * Shows each string item as the drawable with that name in the app package. It uses the
 * item_expression layout and reuses recycled rows.
 */
package com.telvetro.tata.ui.msg.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telvetro.tata.R;

import java.util.List;

/**
 * 一页emoji表情：每个文件名显示同名的图片
 */
public class EmojiItemAdapter extends ArrayAdapter<String> {

    public EmojiItemAdapter(Context context, int textViewResourceId, List<String> objects) {
        // The text view id is only passed to ArrayAdapter; getView inflates its own layout and
        // sets no text.
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_expression, parent, false);
        }
        ImageView iv_expression = (ImageView) convertView.findViewById(R.id.iv_expression);
        // getIdentifier returns 0 when no drawable has this name.
        int res_id = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
        iv_expression.setImageResource(res_id);
        return convertView;
    }
}
