/*
 * Registers a fresh account on the in-process TaTaServer, then logs in through LoginAct2 first
 * with a wrong password and then with the right one. Each time it waits with Net.idleUntil for the
 * answer's toast.
 */
package com.melvobex.androidbaseutilbylucifer.ui.login;

import android.widget.EditText;

import com.melvobex.androidbaseutilbylucifer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The maker library's login screen: the typed account and password go to the login address (lucifer.login.url). */
@RunWith(RobolectricTestRunner.class)
public class LoginAct2Test {

	@Test
	public void loginSendsTheTypedAccountAndPassword() {
		Store store = TaTaServer.start();
		// The phone number takes up to eight digits from nanoTime, so each run registers a new
		// account.
		String phone = "136" + System.nanoTime() % 100000000;
		store.register(phone, "secret1", "Amy");
		LoginAct2 login = Robolectric.buildActivity(LoginAct2.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_Account)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_Password)).setText("secret9");
		login.findViewById(R.id.login_btn_Login).performClick();
		// String.valueOf turns a missing toast into "null", so the condition can be polled before
		// any toast exists.
		Net.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("账号或密码错误"));

		((EditText) login.findViewById(R.id.login_et_Password)).setText("secret1");
		login.findViewById(R.id.login_btn_Login).performClick();
		// The screen shows the server's answer: the signed-in account.
		Net.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("\\{\"code\":200.*\"uname\":\"Amy\".*"));
	}
}
