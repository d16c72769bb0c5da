/*
 * Checks the followed-users list: two accounts the signed-in user follows are listed. Unfollowing
 * the first through its confirm dialog removes it from the list and from the server's follows set.
 */
package com.telvetro.tata.ui.user.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class UserFocusAcTest {

	@Test
	public void followedUsersAreListedAndOneIsUnfollowed() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		String ann = UserCentreSupport.info(UserCentreSupport.account("Ann")).getUid();
		String bob = UserCentreSupport.info(UserCentreSupport.account("Bob")).getUid();
		Store store = TaTaServer.start();
		// mine is the live set inside store.follows. LinkedHashSet keeps Ann before Bob, which is
		// why row 0 is expected to be Ann.
		Set<String> mine = store.follows.computeIfAbsent(me, k -> new LinkedHashSet<>());
		mine.add(ann);
		mine.add(bob);

		UserFocusAc ac = Robolectric.buildActivity(UserFocusAc.class).setup().get();
		ListView list = ac.findViewById(R.id.lv_focus);
		Net.idleUntil(() -> list.getAdapter().getCount() == 2);
		ListView shown = list;
		TextView name = shown.getAdapter().getView(0, null, shown).findViewById(R.id.tv_name);
		assertEquals("Ann", name.getText().toString());

		// The type icon opens a confirm dialog. tv_left is the button that carries out the
		// unfollow, after which the list goes from 2 rows to 1.
		shown.getAdapter().getView(0, null, shown).findViewById(R.id.iv_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
		Net.idleUntil(() -> list.getAdapter().getCount() == 1);

		// Reads the same set object seeded above, so this holds only if the server removes Ann
		// from that set itself.
		assertFalse(mine.contains(ann));
	}
}
