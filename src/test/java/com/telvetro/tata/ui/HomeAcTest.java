package com.telvetro.tata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.column.ColumnFG;
import com.telvetro.tata.ui.radio.RadioMainFG;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tata.server.Net;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class HomeAcTest {

	private static Class<?> shown(HomeAc ac) {
		Class<?> c = null;
		for (Fragment f : ac.getSupportFragmentManager().getFragments())
			if (!f.isHidden())
				c = f.getClass();
		return c;
	}

	@Test
	public void tabsSwitchTheShownScreenAndTheDisabledButton() throws Exception {
		UserCentreSupport.signIn("Me");
		HomeAc ac = Robolectric.buildActivity(HomeAc.class).setup().get();
		Net.idleNetwork();
		assertEquals(ColumnFG.class, shown(ac));
		assertFalse(ac.findViewById(R.id.rbtn_topic).isEnabled());

		ac.findViewById(R.id.rbtn_radio).performClick();
		Net.idleNetwork();
		assertEquals(RadioMainFG.class, shown(ac));
		assertFalse(ac.findViewById(R.id.rbtn_radio).isEnabled());
		assertTrue(ac.findViewById(R.id.rbtn_topic).isEnabled());

		ac.findViewById(R.id.rbtn_topic).performClick();
		Net.idleNetwork();
		assertEquals(ColumnFG.class, shown(ac));
	}

	@Test
	public void aTypePickedOnAnEmptyRadioListIsLoadedOnce() throws Exception {
		UserCentreSupport.signIn("Me");
		TaTaServer.start().radio.radio("Only one", "8");
		HomeAc ac = Robolectric.buildActivity(HomeAc.class).setup().get();
		ac.findViewById(R.id.rbtn_radio).performClick();
		Net.idleNetwork();
		View radio = ac.getSupportFragmentManager().findFragmentByTag("RadioMainFG").getView();
		ListView list = radio.findViewById(R.id.lv_radio_list);
		pickType(ac, radio, "7"); // no radio of this type: the list empties
		assertEquals(0, list.getAdapter().getCount());
		pickType(ac, radio, "8");
		assertEquals(1, list.getAdapter().getCount());
	}

	/** Opens the type picker from the radio tab's title and hands back its choice of type. */
	private static void pickType(HomeAc ac, View radio, String typeId) {
		radio.findViewById(R.id.tv_title_center).performClick();
		shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("intent_radio_type_id", typeId).putExtra("intent_radio_type_name", "Type " + typeId));
		Net.idleNetwork();
	}
}
