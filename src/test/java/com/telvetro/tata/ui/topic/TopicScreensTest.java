/*
 * Checks topic search, a topic's detail with its joins, and liking a join on its own detail,
 * against an in-process server seeded per test. setUp makes the signed-in account "Me" and a
 * second account before starting the server; topics are issued by the second account and joined by
 * either one. Each test builds its activity, seeds through Store, waits through Net until the list
 * fills, then idles the network once more before reading adapter rows.
 */
package com.telvetro.tata.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.topic.detail.TopicDetailAC;
import com.telvetro.tata.ui.topic.detail.join.TopicJoinDetailAC;
import com.telvetro.tata.ui.topic.search.TopicSearchAc;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

	private Store store;
	/**
	 * User ids: me is the signed-in account, other an account that only seeds content.
	 */
	private String me, other;

	@Before
	public void setUp() throws Exception {
		me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		other = UserCentreSupport.info(UserCentreSupport.account("Mira")).getUid();
		store = TaTaServer.start();
	}

	@Test
	public void searchShowsTheTopicsWhoseTitleHoldsTheKeyword() {
		// A keyword unique to this run, so only the two topics issued with it here can match.
		String word = "w" + System.nanoTime();
		store.issueTopic(other, "Rainy " + word, "image");
		store.issueTopic(other, "Sunny " + word, "video");
		store.issueTopic(other, "Cooking", "image");
		TopicSearchAc ac = Robolectric.buildActivity(TopicSearchAc.class).setup().get();
		((EditText) ac.findViewById(R.id.et_search)).setText(word);
		// Clicking this button with the keyword typed is what runs the search.
		ac.findViewById(R.id.btn_cancel).performClick();
		ListView results = ac.findViewById(R.id.lv_search);
		// The adapter may still be unset before the first answer, hence the null check.
		Net.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		Net.idleNetwork();

		assertEquals(2, results.getAdapter().getCount());
		// "Cooking" lacks the keyword; of the two matches the later-issued one is expected first.
		assertEquals("Sunny " + word, ((ItemTopic) results.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void detailShowsTheTopicAndItsJoins() {
		Store.Topic topic = store.issueTopic(other, "Rainy days", "image");
		store.centre.join(other, topic, "Rain again", "image");
		// me joins after other, so newest first gives "Umbrella weather" before "Rain again".
		store.centre.join(me, topic, "Umbrella weather", "image");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailAC.class)
				.putExtra("key_topic_id", topic.topic_id);
		TopicDetailAC ac = Robolectric.buildActivity(TopicDetailAC.class, intent).setup().get();
		ListView joins = ac.findViewById(R.id.lv_topic_detail);
		TextView name = ac.findViewById(R.id.tv_topic_name);
		Net.idleUntil(() -> name.getText().toString().contains("Rainy days") && joins.getAdapter().getCount() > 0);
		Net.idleNetwork();

		java.util.List<String> rows = new java.util.ArrayList<>();
		for (int i = 0; i < joins.getAdapter().getCount() - 1; i++) // the adapter adds a blank last row
			if (joins.getAdapter().getItem(i) instanceof ItemTopicJoin)
				rows.add(((ItemTopicJoin) joins.getAdapter().getItem(i)).getContent());
		assertEquals(java.util.List.of("Umbrella weather", "Rain again"), rows);
		// Row 0 is the newest join, just created, so its time reads as the just-now text.
		TextView time = joins.getAdapter().getView(0, null, joins).findViewById(R.id.tv_time);
		assertEquals("刚刚", time.getText().toString());
	}

	@Test
	public void aTextOnlyJoinShowsNeitherPicturesNorVideo() {
		Store.Topic topic = store.issueTopic(other, "Rainy days", "image");
		store.centre.join(other, topic, "Rain again", "image");
		store.centre.join(me, topic, "Just words", null); // text only: no media type, no media
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailAC.class)
				.putExtra("key_topic_id", topic.topic_id);
		TopicDetailAC ac = Robolectric.buildActivity(TopicDetailAC.class, intent).setup().get();
		ListView joins = ac.findViewById(R.id.lv_topic_detail);
		// More than two rows: the two joins plus the blank last row.
		Net.idleUntil(() -> joins.getAdapter().getCount() > 2);
		Net.idleNetwork();

		View row = joins.getAdapter().getView(1, null, joins); // the picture join's row, then reused
		row = joins.getAdapter().getView(0, row, joins);
		assertEquals("Just words", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		// Both media views must be GONE on the reused row, not left visible from the picture join
		// that filled it first.
		assertEquals(View.GONE, row.findViewById(R.id.gl_imgs).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.rl_video).getVisibility());
	}

	@Test
	public void likingAJoinOnItsDetailCountsTheLikeWithNoError() {
		Store.Topic topic = store.issueTopic(other, "Rainy days", "image");
		Gson gson = new Gson();
		// The store's join is round-tripped through Gson into ItemTopicJoin to read its id under
		// the app's entity field.
		String join = gson.fromJson(gson.toJson(store.centre.join(other, topic, "Rain again", "image")), ItemTopicJoin.class).getId();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicJoinDetailAC.class)
				.putExtra("key_topic_id", topic.topic_id).putExtra(TopicJoinDetailAC.KEY_TOPIC_JOIN_ID, join);
		ActivityController<TopicJoinDetailAC> screen = Robolectric.buildActivity(TopicJoinDetailAC.class, intent).setup();
		TopicJoinDetailAC ac = screen.get();
		ListView list = ac.findViewById(R.id.lv_topic_detail);
		// More than one row: the join at row 0 plus the adapter's extra row.
		Net.idleUntil(() -> list.getAdapter().getCount() > 1);
		Net.idleNetwork();

		// The heart on a freshly made view of the join's row is clicked, and the idle lets the
		// like request answer.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ibtn_heart).performClick();
		Net.idleNetwork();
		// The adapter's item counts one like, and no toast appeared, so no error was reported.
		assertEquals(1, ((ItemTopicJoin) list.getAdapter().getItem(0)).getLove_count());
		assertNull(ShadowToast.getLatestToast());
		screen.pause().stop().destroy(); // leaves the topic reply observers
	}
}
