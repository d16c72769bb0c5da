/*
 * Tests three settings screens in Robolectric. Each test signs a user in through
 * UserCentreSupport, builds the activity, fills its fields and clicks. It then runs pending
 * requests through Net and checks the toasts, the locally kept password and the records held in
 * Store.
 */
package com.telvetro.tata.ui.user.setting.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.gm.WebViewAc;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.ui.user.setting.SettingMainAC;
import com.telvetro.tata.utils.TaTaLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zy.utils.ZYEncrypt;
import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

import java.lang.reflect.Field;

/** The settings' password change, about and feedback screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingChildAcTest {

	/**
	 * Fills the old and new password fields, then presses the submit button. The tests below reuse
	 * this helper for each attempt on the same open screen.
	 */
	private static void change(SettingChangePwdAC ac, String old, String now) {
		((EditText) ac.findViewById(R.id.et_change_psd_old_psd)).setText(old);
		((EditText) ac.findViewById(R.id.et_change_psd_new_psd)).setText(now);
		ac.findViewById(R.id.btn_issue).performClick();
	}

	@Test
	public void passwordChangesOnlyWithTheOldOne() throws Exception {
		// The phone number is "139" followed by nanoTime modulo 100000000, a value from 0 to
		// 99999999, so each run registers a new number. The stored password is the MD5 of
		// "123456", which matches the old password typed below.
		Store.Account me = UserCentreSupport.signIn(TaTaServer.start().register("139" + System.nanoTime() % 100000000, ZYEncrypt.encrypt2MD5_32("123456"), "Me"));
		SettingChangePwdAC ac = Robolectric.buildActivity(SettingChangePwdAC.class).setup().get();

		// These first two attempts are refused with a toast before any request is sent, so no Net
		// call is needed. "abc" fails because it has 3 characters and the rule needs at least 6.
		change(ac, "123456", "123456");
		assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
		change(ac, "123456", "abc");
		assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
		// A wrong old password passes the local checks and goes to the server. The screen stays
		// open and shows the server's refusal.
		change(ac, "999999", "abcdef");
		Net.idleNetwork();
		assertFalse(ac.isFinishing());
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		change(ac, "123456", "abcdef");
		// Only the accepted change closes the screen, so the test waits until the activity is
		// finishing.
		Net.idleUntil(ac::isFinishing);
		assertEquals("abcdef", TaTaLocal.getInstance().getUserPwd());
		// Reads the account's private field by reflection to check that the server holds the MD5
		// of the new password, not the plain text.
		Field password = Store.Account.class.getDeclaredField("password");
		password.setAccessible(true);
		assertEquals(ZYEncrypt.encrypt2MD5_32("abcdef"), password.get(me));
	}

	@Test
	public void aboutOpensTheServersAboutPage() throws Exception {
		UserCentreSupport.signIn("Me");
		SettingMainAC ac = Robolectric.buildActivity(SettingMainAC.class).setup().get();
		ac.findViewById(R.id.tv_about_tata).performClick();
		// Starts the WebViewAc with the intent that the about click produced, so its extras reach
		// the web page.
		WebViewAc web = Robolectric.buildActivity(WebViewAc.class, shadowOf(ac).getNextStartedActivity()).setup().get();
		WebView page = web.findViewById(R.id.wv);
		assertEquals("https://app.example/about_tata.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		Store.Account me = UserCentreSupport.signIn("Me");
		SettingFeedBackAC ac = Robolectric.buildActivity(SettingFeedBackAC.class).setup().get();
		((EditText) ac.findViewById(R.id.et_feedback_content)).setText(" More radio at night ");
		ac.findViewById(R.id.btn_title_right).performClick();
		Net.idleUntil(ac::isFinishing);

		// Each feedback entry is a pair of uid and content, and the newest entry is last. The
		// content was typed with spaces around it, so the test expects it trimmed.
		String[] last = TaTaServer.start().centre.feedback.get(TaTaServer.start().centre.feedback.size() - 1);
		assertEquals(UserCentreSupport.info(me).getUid(), last[0]);
		assertEquals("More radio at night", last[1]);
	}
}
