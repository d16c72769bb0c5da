/*
 * Shows the report-notice screen, whose layout comes from the annotation; the code only sets a
 * back-icon title bar.
 */
package com.telvetro.tata.ui.gm.inform;

import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;

/***
 * 举报须知页
 */
@SetContentView(R.layout.ac_report_notice)
public class ReportNoticeAc extends TaTaAc {

	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_back, "举报须知", null);
	}

}
