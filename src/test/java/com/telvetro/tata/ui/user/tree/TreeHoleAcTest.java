/*
 * Tests the tree hole screens against the tree record that UserCentre keeps on the server. One
 * test locks the tree by writing the password hash directly and checks the unlock screen's
 * answers. The other follows the "+" button to a web page, fetches and posts that page's form over
 * HTTP as the browser would, then opens the secret list and reads the new row.
 */
package com.telvetro.tata.ui.user.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.gm.WebViewAc;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptUnlockAc;
import com.telvetro.tata.ui.user.tree.list.MySecretListAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
		// Sets the lock on the server record itself: the SHA-1 of "2580" with needPass on. No
		// settings screen is involved.
		UserCentre.Tree tree = TaTaServer.start().centre.tree(me);
		tree.passSha1 = ZYEncrypt.encrypt2SHA1("2580");
		tree.needPass = true;

		TreeHoleAc hole = Robolectric.buildActivity(TreeHoleAc.class).setup().get();
		// Loading the tree is asynchronous, so the test waits until the hole has started another
		// activity.
		Net.idleUntil(() -> shadowOf(hole).peekNextStartedActivity() != null);
		// The unlock screen is started for a result, so the intent comes from the for-result
		// queue.
		Intent unlockIntent = shadowOf(hole).getNextStartedActivityForResult().intent;
		assertEquals(TreeEncryptUnlockAc.class.getName(), unlockIntent.getComponent().getClassName());

		TreeEncryptUnlockAc unlock = Robolectric.buildActivity(TreeEncryptUnlockAc.class, unlockIntent).setup().get();
		EditText pwd = unlock.findViewById(R.id.et_pwd);
		// No button is pressed: entering four digits is enough to trigger the check. A wrong code
		// leaves the screen open and shows the error hint.
		pwd.setText("1111");
		Net.idleUntil(() -> unlock.findViewById(R.id.tv_error_hint).getVisibility() == View.VISIBLE);
		assertFalse(unlock.isFinishing());

		pwd.setText("2580");
		Net.idleUntil(unlock::isFinishing);
		// The right code finishes the screen with the success result. needPass stays true, so
		// unlocking once does not remove the lock.
		assertEquals(TreeEncryptUnlockAc.RESULT_TREE_ENCRYPT_UNLOCK_SUCCESS, shadowOf(unlock).getResultCode());
		assertTrue(tree.needPass);
	}

	/** The "+" opens the bury page; a secret sent from its form is listed among my secrets. */
	@Test
	public void buriedSecretIsListed() throws Exception {
		UserCentreSupport.signIn("Me");
		// Grants camera access and storage read access before the hole is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		TreeHoleAc hole = Robolectric.buildActivity(TreeHoleAc.class).setup().get();
		// The "+" becomes enabled only after the tree has loaded.
		Net.idleUntil(() -> hole.findViewById(R.id.iv_plus).isEnabled());
		hole.findViewById(R.id.iv_plus).performClick();
		WebViewAc web = Robolectric.buildActivity(WebViewAc.class, shadowOf(hole).getNextStartedActivity()).setup().get();
		// The URL that the web view was asked to load is the bury page the test then fetches
		// itself.
		String page = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();

		// what the web view would show and post: the page's form, then the form sent
		assertTrue(browse(page, null).contains("name=\"summary\""));
		// Posts the form URL-encoded: "Nobody+knows" decodes to "Nobody knows".
		browse(page, "summary=Nobody+knows");

		MySecretListAc mine = Robolectric.buildActivity(MySecretListAc.class).setup().get();
		RecyclerView secrets = mine.findViewById(R.id.rv_my_secret);
		// Waits until the list shows exactly the one buried secret.
		Net.idleUntil(() -> secrets.getAdapter().getItemCount() == 1);
		// Creates and binds a view holder of view type 0 by hand, so the row's text can be read.
		RecyclerView.ViewHolder row = secrets.getAdapter().createViewHolder(secrets, 0);
		secrets.getAdapter().bindViewHolder(row, 0);
		assertEquals("Nobody knows", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
	}

	/**
	 * With no form this is a plain GET. With a form, setDoOutput makes HttpURLConnection send a
	 * POST with the form as its body. The reply is decoded as UTF-8. getInputStream throws an
	 * IOException on an error status, so a refused request fails the test.
	 */
	private static String browse(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
