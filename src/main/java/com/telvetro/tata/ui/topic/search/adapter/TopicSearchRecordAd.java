/*
 * Adapter that fills each list row from one recent topic search record.
 */
package com.telvetro.tata.ui.topic.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.TopicSearchRecord;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;

/**
 * 最近搜索记录adapter, 关键字放在tv_name的tag中
 */
public class TopicSearchRecordAd extends TaTaAdapter<TopicSearchRecord> {

	public TopicSearchRecordAd(Activity activity, ArrayList<TopicSearchRecord> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. Text and tag are set on every
		// call, so a reused row never keeps another record's keyword.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_search_record, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		String content = arrayList.get(position).getSearch_content();
		tv_name.setText(content);
		tv_name.setTag(content);
		return convertView;
	}
}
