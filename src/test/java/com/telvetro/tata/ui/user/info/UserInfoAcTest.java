/*
 * Checks that choosing a sex on one's own profile updates the server account, the profile row and
 * the locally stored user info.
 */
package com.telvetro.tata.ui.user.info;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.utils.TaTaLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tata.server.Net;
import tata.server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserInfoAcTest {

	/** Tapping the sex row of one's own profile opens its picker; the choice is saved on the server and locally. */
	@Test
	public void sexPickedOnOwnProfileIsSaved() throws Exception {
		Store.Account me = UserCentreSupport.signIn("Me");
		UserInfoAc ac = Robolectric.buildActivity(UserInfoAc.class).setup().get();

		ac.findViewById(R.id.tv_sex).performClick();
		// The dialog's content view holds the options container; the child at index 2 is the one
		// chosen, and it is stored as H.
		ViewGroup options = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		options.getChildAt(2).performClick();
		// Waits for the server to hold H, then idles any remaining requests so the screen and
		// local store have applied the reply before they are checked.
		Net.idleUntil(() -> "H".equals(UserCentreSupport.info(me).getSex()));
		Net.idleNetwork();

		assertEquals("H", ((TextView) ac.findViewById(R.id.tv_sex)).getText().toString());
		assertEquals("H", TaTaLocal.getInstance().getCurrentUserInfoFromDB().getSex());
	}
}
