package com.telvetro.tata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.column.ColumnFG;
import com.telvetro.tata.ui.radio.RadioMainFG;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tata.server.Net;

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
}
