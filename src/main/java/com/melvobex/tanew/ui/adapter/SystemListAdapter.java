/*
 * Lists system messages, showing each message's content and a time built by turning the seconds
 * value in ctime into milliseconds for CalendarUtil.MilChangeDate.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.tanew.model.SystemMsg;

import java.util.List;

/**
 * 系统消息adapter
 */
public class SystemListAdapter extends CommonAdapter<SystemMsg> {
	protected Context context;

	public SystemListAdapter(Context context, List<SystemMsg> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder,SystemMsg item) {
		TextView systemmsg_tv_Ctime = (TextView) holder.getView(R.id.systemmsg_tv_Ctime);
		TextView systemmsg_tv_Content = (TextView) holder.getView(R.id.systemmsg_tv_Content);
		// The multiplier turns seconds into milliseconds, e.g. ctime "1500" becomes "1500000"; a
		// non-numeric ctime throws NumberFormatException.
		long CTime =1000L;
		systemmsg_tv_Ctime.setText(CalendarUtil.MilChangeDate(""+CTime*Long.parseLong(item.getCtime())));
		systemmsg_tv_Content.setText(item.getContent());
	}
}
