/*
 * Tests the user's topic screen against topics and joins written straight into Store. One test
 * opens the "my topic" tab and reads the list. The other switches to the "by topic" child fragment
 * and reads the count of new joins on a row.
 */
package com.telvetro.tata.ui.user.topic;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.topic.child.child.UserTopicTypeFG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class UserTopicAcTest {

	@Test
	public void myTopicsTabListsOwnJoinsOnly() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		String other = UserCentreSupport.info(UserCentreSupport.account("Ola")).getUid();
		Store store = TaTaServer.start();
		// Ola issues the topic. Both Ola and Me join it, so the list has joins by another user to
		// leave out.
		Store.Topic topic = store.issueTopic(other, "Best tea", "image");
		store.centre.join(other, topic, "Green tea", "image");
		store.centre.join(me, topic, "Black tea, always", "image");

		UserTopicAc ac = Robolectric.buildActivity(UserTopicAc.class).setup().get();
		ac.findViewById(R.id.tv_my_topic).performClick();
		// The list view exists only after the tab's fragment has loaded, so the condition checks
		// for null before reading the adapter.
		Net.idleUntil(() -> {
			ListView list = ac.findViewById(R.id.lv_user_topic);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		ListView list = ac.findViewById(R.id.lv_user_topic);
		// The adapter reports two items, with the user's own join at index 0.
		assertEquals("Black tea, always", ((ItemTopicJoin) list.getAdapter().getItem(0)).getContent());
		assertEquals(2, list.getAdapter().getCount());
	}

	/** The "by topic" tab shows, on a topic the user published, how many others joined it. */
	@Test
	public void byTopicTabCountsOthersJoinsOnOwnTopic() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		String other = UserCentreSupport.info(UserCentreSupport.account("Ola")).getUid();
		Store store = TaTaServer.start();
		// This topic is issued by Me and joined only by Ola, so exactly one join comes from
		// someone else.
		store.centre.join(other, store.issueTopic(me, "Best tea", "image"), "Green tea", "image");

		UserTopicAc ac = Robolectric.buildActivity(UserTopicAc.class).setup().get();
		ac.findViewById(R.id.tv_my_topic).performClick();
		// The rl_topic switch appears only once the tab has loaded, and clicking it before then
		// would throw.
		Net.idleUntil(() -> ac.findViewById(R.id.rl_topic) != null);
		ac.findViewById(R.id.rl_topic).performClick();
		// Looks for the UserTopicTypeFG among the child fragments of the fragment in ll_fragment.
		// get() throws if it is not there.
		Fragment byTopic = ac.getSupportFragmentManager().findFragmentById(R.id.ll_fragment).getChildFragmentManager()
				.getFragments().stream().filter(f -> f instanceof UserTopicTypeFG).findFirst().get();
		ListView list = byTopic.getView().findViewById(R.id.lv_user_topic);
		Net.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Builds the first row straight from the adapter, then reads its text.
		View row = list.getAdapter().getView(0, null, list);
		// One join by another user gives the count 1 in "1条新参与".
		assertEquals("1条新参与", ((TextView) row.findViewById(R.id.tv_new_message)).getText().toString());
	}
}
