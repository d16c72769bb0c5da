package com.melvobex.tanew.ui.activity.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvobex.tanew.ui.activity.login.LoginAct;
import com.melvobex.tanew.ui.activity.login.LoginRegisterAct;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older start screen: the first launch shows the welcome page, a later launch without a signed-in
 * chat account goes to login.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Intent nextScreen() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash keeps itself on screen for 3 s on a worker thread before it opens the next one.
		long end = System.currentTimeMillis() + 10000;
		Intent next;
		while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}

	@Test
	public void firstLaunchShowsWelcomeThenLaterLaunchOpensLogin() throws Exception {
		assertEquals(WelcomeActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals(LoginAct.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void welcomeLeadsToLoginOrRegister() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(com.telvetro.tata.R.id.welcome_tv_Enter).performClick();
		assertEquals(LoginRegisterAct.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
