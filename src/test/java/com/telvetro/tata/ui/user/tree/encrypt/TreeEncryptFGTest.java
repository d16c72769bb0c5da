/*
 * Tests the confirm step of setting a tree password. Each test opens TreeEncryptSettingConfirmAc
 * with the first entry in its extra, types a second entry, then checks the result code and whether
 * the server's tree record gained a SHA-1 hash.
 */
package com.telvetro.tata.ui.user.tree.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.tree.encrypt.setting.TreeEncryptSettingConfirmAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zy.utils.ZYEncrypt;
import tata.server.Net;
import tata.server.TaTaServer;
import tata.server.UserCentre;

/** The confirm step of setting a tree password: the second entry must repeat the first. */
@RunWith(RobolectricTestRunner.class)
public class TreeEncryptFGTest {

	/**
	 * Passes the first entry under "key_prev_tree_pwd", the extra the confirm screen compares the
	 * second entry against.
	 */
	private TreeEncryptSettingConfirmAc confirm(String first) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreeEncryptSettingConfirmAc.class)
				.putExtra("key_prev_tree_pwd", first);
		return Robolectric.buildActivity(TreeEncryptSettingConfirmAc.class, intent).setup().get();
	}

	@Test
	public void differentSecondEntryIsSentBackWithoutSaving() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		// Typing four different digits is enough: the result 11223 is set right away, with no
		// network wait.
		TreeEncryptSettingConfirmAc ac = confirm("1234");
		((EditText) ac.findViewById(R.id.et_pwd)).setText("4321");

		assertEquals(11223, shadowOf(ac).getResultCode());
		// The hash stays null, so a mismatch sends nothing to the server.
		assertNull(TaTaServer.start().centre.tree(me).passSha1);
	}

	@Test
	public void sameSecondEntrySavesTheLock() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		TreeEncryptSettingConfirmAc ac = confirm("1234");
		((EditText) ac.findViewById(R.id.et_pwd)).setText("1234");
		// A matching entry is saved through the network, and the screen finishes only after the
		// answer arrives.
		Net.idleUntil(ac::isFinishing);

		// 11224 is the result code of a saved lock. The server keeps the SHA-1 of "1234", not the
		// digits.
		assertEquals(11224, shadowOf(ac).getResultCode());
		UserCentre.Tree tree = TaTaServer.start().centre.tree(me);
		assertEquals(ZYEncrypt.encrypt2SHA1("1234"), tree.passSha1);
	}
}
