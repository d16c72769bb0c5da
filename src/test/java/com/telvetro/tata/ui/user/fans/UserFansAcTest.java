/*
 * Checks the fans list: an account set up to follow the signed-in user is its one row, and tapping
 * that row's type icon makes the user follow the fan back on the server. follows maps a follower's
 * uid to the set of uids that follower follows.
 */
package com.telvetro.tata.ui.user.fans;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class UserFansAcTest {

	@Test
	public void fanIsListedAndFollowedBack() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		String fan = UserCentreSupport.info(UserCentreSupport.account("Fay")).getUid();
		Store store = TaTaServer.start();
		// Records fan as following me; computeIfAbsent creates the fan's set on first use.
		store.follows.computeIfAbsent(fan, k -> new LinkedHashSet<>()).add(me);

		UserFansAc ac = Robolectric.buildActivity(UserFansAc.class).setup().get();
		ListView list = ac.findViewById(R.id.lv_fans);
		Net.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Fay", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_type).performClick();
		// Checks containsKey first, since me may have no follows entry until the follow-back has
		// been applied.
		Net.idleUntil(() -> store.follows.containsKey(me) && store.follows.get(me).contains(fan));
	}
}
