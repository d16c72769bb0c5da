/*
 * Drives the single-field edit screen in nickname mode. A valid entry is saved on the server and
 * locally and returned to the caller, while an empty one sends nothing and keeps the screen open.
 * The intent extras set the title, a 20-character limit and the old value.
 */
package com.telvetro.tata.ui.user.info.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.utils.TaTaLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tata.server.Net;
import tata.server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserInfoChangeAcTest {

	@Test
	public void newNicknameIsSavedOnTheServerAndReturned() throws Exception {
		Store.Account me = UserCentreSupport.signIn("Old name");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoChangeAc.class)
				.putExtra(UserInfoChangeAc.KEY_TITLE, "Nickname").putExtra(UserInfoChangeAc.KEY_WORD_NUMBER, 20)
				.putExtra(UserInfoChangeAc.KEY_OLD_DATA, "Old name");
		UserInfoChangeAc ac = Robolectric.buildActivity(UserInfoChangeAc.class, intent).setup().get();

		((EditText) ac.findViewById(R.id.et_data)).setText("  Luna ");
		ac.findViewById(R.id.btn_title_right).performClick();
		// Waiting for isFinishing covers the save request, since the screen closes after it.
		Net.idleUntil(ac::isFinishing);

		assertEquals("Luna", UserCentreSupport.info(me).getUname());
		assertEquals("Luna", TaTaLocal.getInstance().getCurrentUserInfoFromDB().getUname());
		// The screen must set result code 567 and return the new name under KEY_RETURN_DATA.
		assertEquals(567, shadowOf(ac).getResultCode());
		assertEquals("Luna", shadowOf(ac).getResultIntent().getStringExtra(UserInfoChangeAc.KEY_RETURN_DATA));
	}

	@Test
	public void emptyNicknameSendsNothing() throws Exception {
		Store.Account me = UserCentreSupport.signIn("Kept");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoChangeAc.class)
				.putExtra(UserInfoChangeAc.KEY_WORD_NUMBER, 20);
		UserInfoChangeAc ac = Robolectric.buildActivity(UserInfoChangeAc.class, intent).setup().get();

		ac.findViewById(R.id.btn_title_right).performClick();
		// Idles the network so any request the click did start has run before the checks.
		Net.idleNetwork();

		// An empty field leaves the screen open and the server's name unchanged.
		assertTrue(!ac.isFinishing());
		assertEquals("Kept", UserCentreSupport.info(me).getUname());
	}
}
