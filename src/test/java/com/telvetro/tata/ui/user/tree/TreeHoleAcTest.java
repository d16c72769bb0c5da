package com.telvetro.tata.ui.user.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptUnlockAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zy.utils.ZYEncrypt;
import tata.server.Net;
import tata.server.UserCentre;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class TreeHoleAcTest {

	/** A locked tree hole asks for its password first; a wrong one is refused, the right one opens it. */
	@Test
	public void lockedHoleOpensOnlyWithItsPassword() throws Exception {
		String me = UserCentreSupport.info(UserCentreSupport.signIn("Me")).getUid();
		UserCentre.Tree tree = TaTaServer.start().centre.tree(me);
		tree.passSha1 = ZYEncrypt.encrypt2SHA1("2580");
		tree.needPass = true;

		TreeHoleAc hole = Robolectric.buildActivity(TreeHoleAc.class).setup().get();
		Net.idleUntil(() -> shadowOf(hole).peekNextStartedActivity() != null);
		Intent unlockIntent = shadowOf(hole).getNextStartedActivityForResult().intent;
		assertEquals(TreeEncryptUnlockAc.class.getName(), unlockIntent.getComponent().getClassName());

		TreeEncryptUnlockAc unlock = Robolectric.buildActivity(TreeEncryptUnlockAc.class, unlockIntent).setup().get();
		EditText pwd = unlock.findViewById(R.id.et_pwd);
		pwd.setText("1111");
		Net.idleUntil(() -> unlock.findViewById(R.id.tv_error_hint).getVisibility() == View.VISIBLE);
		assertFalse(unlock.isFinishing());

		pwd.setText("2580");
		Net.idleUntil(unlock::isFinishing);
		assertEquals(TreeEncryptUnlockAc.RESULT_TREE_ENCRYPT_UNLOCK_SUCCESS, shadowOf(unlock).getResultCode());
		assertTrue(tree.needPass);
	}
}
