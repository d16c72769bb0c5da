/*
 * Checks that a radio the signed-in user has collected on the server shows as the only row of the
 * collection list, with the empty view hidden. The radio is created and collected in the Store
 * before the screen starts.
 */
package com.telvetro.tata.ui.user.collect;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class UserCollectAcTest {

	@Test
	public void collectedRadioIsListed() throws Exception {
		// Signing in registers the account, and its uid is the collector in the seeding below.
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		Store store = TaTaServer.start();
		store.centre.collect(me, store.radio("Moon Songs", "Quiet music"));

		UserCollectAc ac = Robolectric.buildActivity(UserCollectAc.class).setup().get();
		RecyclerView list = ac.findViewById(R.id.rv_user_collect);
		Net.idleUntil(() -> list.getAdapter().getItemCount() > 0);
		// Idles the rest of the network after the first row appears, so a late response has had
		// its chance to add rows before the count of 1 is checked.
		Net.idleNetwork();
		assertEquals(1, list.getAdapter().getItemCount());
		// Creates and binds row 0 by hand with its view type, so its views can be read without a
		// layout pass.
		RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
		list.getAdapter().bindViewHolder(row, 0);

		assertEquals("Moon Songs", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, ac.findViewById(R.id.tv_empty_view).getVisibility());
	}
}
