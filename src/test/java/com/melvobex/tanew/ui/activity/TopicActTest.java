/*
 * Drives the topic screens end to end against a test server: a topic and one join are seeded into
 * the store, then the topic tab is opened, the row with the seeded title is found and clicked, and
 * the started topic screen is built from the intent it produced. Each later screen is built the
 * same way, from the intent the previous screen started. Network replies arrive only while
 * `Net.idleUntil` polls, so every check on loaded data waits on a condition first. The last step
 * rebuilds the topic screen to show the server kept the new join.
 */
package com.melvobex.tanew.ui.activity;

import static com.melvobex.tanew.ui.activity.MeetActTest.field;
import static com.melvobex.tanew.ui.activity.MeetActTest.signUp;
import static com.melvobex.tanew.ui.activity.MeetActTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.TopicJoinModel;
import com.melvobex.tanew.model.TopicListModel;
import com.telvetro.tata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The older topics: the topic tab lists them, a topic shows who joined it and opens a join, and the user joins it. */
@RunWith(RobolectricTestRunner.class)
public class TopicActTest {

	/**
	 * The pull-to-refresh views wrap a standard ListView, which is found by the platform list id.
	 */
	private static ListView list(View pullToRefresh) {
		return (ListView) pullToRefresh.findViewById(android.R.id.list);
	}

	@Test
	public void topicTabOpensTheTopicWhichTheUserJoins() {
		shadowOf(Looper.getMainLooper()).idle();
		Store store = TaTaServer.start();
		String host = signUp(store, "Lily");
		MyApplication.setMid(signUp(store, "Tom"));
		String title = "Hiking " + System.nanoTime();
		// The time-based title makes this topic's row the only one that can match, even though the
		// store is shared with other tests.
		String topicId = field(store.old.topic(host, "旅游", title, "Best trails"), "topic_id");
		store.old.join(topicId, host, "I went last week", "上海市");

		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_lay_Tabs)).getChildAt(1).performClick();
		ListView topics = list(main.findViewById(R.id.topic_lv_topic));
		// A one-element array lets the polling lambda record the index, because a lambda can only
		// capture effectively final locals.
		int[] row = {-1};
		Net.idleUntil(() -> {
			// The loop runs until the end, so the last matching row wins; headers and other rows
			// fail the TopicListModel check and are skipped.
			for (int i = 0; i < topics.getAdapter().getCount(); i++)
				if (topics.getAdapter().getItem(i) instanceof TopicListModel
						&& ((TopicListModel) topics.getAdapter().getItem(i)).getTitle().equals(title))
					row[0] = i;
			return row[0] >= 0;
		});
		// A fresh row view is built with no view to reuse, and its inner layout carries the click
		// that starts the topic screen.
		topics.getAdapter().getView(row[0], null, topics).findViewById(R.id.Topic_Layout).performClick();

		TopicAct topic = Robolectric.buildActivity(TopicAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView joins = list(topic.findViewById(R.id.pulltorefresh_lv));
		// A count above the header count means at least one join row has loaded below the headers.
		Net.idleUntil(() -> title.equals(text(topic, R.id.topic_tv_title))
				&& joins.getAdapter().getCount() > joins.getHeaderViewsCount());
		assertEquals("Best trails", text(topic, R.id.topic_tv_content));
		// The count is 1 because only the join seeded for Lily exists so far.
		assertEquals("1", text(topic, R.id.topic_tv_ApplyNum));
		assertEquals("I went last week",
				((TopicJoinModel) joins.getAdapter().getItem(joins.getHeaderViewsCount())).getContent());

		// Tapping a join opens it.
		int first = joins.getHeaderViewsCount();
		// The position passed is the adapter index of the first row after the headers, which is
		// also the index used to read the join's id.
		joins.performItemClick(joins.getAdapter().getView(first, null, joins), first, 0);
		Intent opened = shadowOf(topic).getNextStartedActivity();
		assertEquals(ApplyInfoAct.class.getName(), opened.getComponent().getClassName());
		assertEquals(((TopicJoinModel) joins.getAdapter().getItem(first)).getId(), opened.getStringExtra("join_id"));

		topic.findViewById(R.id.topic_tv_Apply).performClick();
		Intent toApply = shadowOf(topic).getNextStartedActivity();
		ApplyTopicAct apply = Robolectric.buildActivity(ApplyTopicAct.class, toApply).setup().get();
		((EditText) apply.findViewById(R.id.apply_et_Content)).setText("Count me in");
		apply.findViewById(R.id.apply_tv_Sure).performClick();
		Net.idleUntil(apply::isFinishing);
		assertEquals("参与成功", ShadowToast.getTextOfLatestToast());
		// The new join goes back to the open topic, which shows it first.
		shadowOf(topic).receiveResult(toApply, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
		assertEquals("Count me in", ((TopicJoinModel) joins.getAdapter().getItem(first)).getContent());

		// The server keeps the new join: the topic opened again counts two.
		TopicAct again = Robolectric.buildActivity(TopicAct.class, topic.getIntent()).setup().get();
		// Two joins: Lily's seeded one and the one Tom just sent.
		Net.idleUntil(() -> "2".equals(text(again, R.id.topic_tv_ApplyNum)));
	}
}
