/*
 * Supplies the fg_topic_issue_radio layout as the root view of a fragment with no further
 * behaviour.
 */
package com.telvetro.tata.ui.topic.issue.child;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaFragment;

public class TopicIssueRadioFG extends TaTaFragment {

	@Override
	protected int getRootViewID() {
		return R.layout.fg_topic_issue_radio;
	}
}
