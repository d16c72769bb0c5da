/*
 * Two callbacks: one receives a topic URL, the other a Contribute.
 */
package com.telvetro.tata.ui.gm.helper;

import com.telvetro.tata.entity.Contribute;

/**
 * 网页中调用到的app内操作
 */
public interface WebViewAction {

	void go2TopicDetail(String url);

	void setContributeData(Contribute contribute);
}
