/*
 * Tests a signed-in user opening another user's space. Store is set up directly with a topic and a
 * join, then the space screen loads, the follow button is clicked, and the test reads the server's
 * follow and visit records and the screen's list. Clicking the info row then leads to a profile
 * that shows no edit arrow.
 */
package com.telvetro.tata.ui.user.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.zy.views.pull2zoom.PullToZoomListView;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.info.UserInfoAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class UserSpaceAcTest {

	@Test
	public void otherSpaceShowsTheUserAndFollowsHim() throws Exception {
		Store.Account me = UserCentreSupport.signIn("Me");
		Store.Account other = UserCentreSupport.account("Mira");
		String meId = UserCentreSupport.info(me).getUid(), otherId = UserCentreSupport.info(other).getUid();
		Store store = TaTaServer.start();
		// Mira issues a topic and joins it herself, so her space has one join to list.
		store.centre.join(otherId, store.issueTopic(otherId, "Rainy days", "image"), "Rain again", "image");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSpaceAc.class)
				.putExtra(UserSpaceAc.KEY_VISITED_UID, otherId);
		UserSpaceAc ac = Robolectric.buildActivity(UserSpaceAc.class, intent).setup().get();
		TextView name = ac.findViewById(R.id.tv_name);
		// Waits until the profile request has filled in the name. It then drains the other
		// requests, such as the visit record checked below.
		Net.idleUntil(() -> "Mira".equals(name.getText().toString()));
		Net.idleNetwork();

		ac.findViewById(R.id.ibtn_attention).performClick();
		// Me may have no entry in the follows map yet, so the lookup falls back to an empty set.
		Net.idleUntil(() -> store.follows.getOrDefault(meId, java.util.Set.of()).contains(otherId));

		assertTrue(store.centre.visits.get(otherId).contains(meId));
		PullToZoomListView topics = ac.findViewById(R.id.pzlv_user_space);
		// The adapter counts the header views first, so the item at index getHeaderViewsCount() is
		// the first real topic row.
		Object first = topics.getPullRootView().getAdapter().getItem(topics.getPullRootView().getHeaderViewsCount());
		assertEquals("Rain again", ((ItemTopicJoin) first).getContent());

		// the info row shows his profile, read-only
		ac.findViewById(R.id.ll_person_info).performClick();
		UserInfoAc info = Robolectric.buildActivity(UserInfoAc.class, shadowOf(ac).getNextStartedActivity()).setup().get();
		assertEquals("Mira", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
		// A hidden arrow on the info row marks the profile as read-only.
		assertEquals(View.GONE, info.findViewById(R.id.iv_arrows_9).getVisibility());
	}
}
