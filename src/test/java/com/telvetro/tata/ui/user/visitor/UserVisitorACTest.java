/*
 * Tests the visitor list. Vic opens Me's space, the visit request is drained, and Me signs in. The
 * test then checks that the visitor grid shows one entry, with Vic's name and uid.
 */
package com.telvetro.tata.ui.user.visitor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.space.UserSpaceAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tata.server.Net;
import tata.server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserVisitorACTest {

	@Test
	public void whoOpenedMySpaceIsListed() throws Exception {
		// Vic must be the signed-in user when the space opens, so that the visit is recorded under
		// Vic's uid.
		String vic = UserCentreSupport.info(UserCentreSupport.signIn("Vic")).getUid();
		Store.Account meAccount = UserCentreSupport.account("Me");
		String me = UserCentreSupport.info(meAccount).getUid();
		Robolectric.buildActivity(UserSpaceAc.class, new Intent(RuntimeEnvironment.getApplication(), UserSpaceAc.class)
				.putExtra(UserSpaceAc.KEY_VISITED_UID, me)).setup();
		// Drains the visit request before switching accounts. Without this, the visit could be
		// sent as Me.
		Net.idleNetwork();
		UserCentreSupport.signIn(meAccount);

		UserVisitorAC ac = Robolectric.buildActivity(UserVisitorAC.class).setup().get();
		GridView grid = ac.findViewById(R.id.gv_radio_listening);
		// Waits until the grid holds exactly one visitor.
		Net.idleUntil(() -> grid.getAdapter().getCount() == 1);

		TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_listener_name);
		assertEquals("Vic", name.getText().toString());
		assertEquals(vic, ((com.telvetro.tata.entity.Visitor.ItemVisitor) grid.getAdapter().getItem(0)).getUid());
	}
}
