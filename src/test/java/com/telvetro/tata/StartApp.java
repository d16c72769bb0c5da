/*
 * Drives the app's start from the splash to the home feed as one Robolectric test. boot follows
 * the splash to its advertisement page and then to whatever screen that page starts, building each
 * started activity from the intent it captured. When the first boot lands on LoginAc, register
 * walks the login dialogs in order and follows the login screen to its next activity. The second
 * boot reads the home feed rows, if the landed screen has that view. The server and the location
 * permission are set up before any activity is built.
 */
package com.telvetro.tata;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.telvetro.tata.entity.ItemHomeColumn;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.ui.login.loading.AdvertisementAc;
import com.telvetro.tata.ui.login.loading.SplashAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import tata.server.Net;
import tata.server.TaTaServer;

/**
 * The start (README "Start"): boots TaTaApplication and SplashAc under Robolectric with the server stand-in,
 * idles until the splash moves on and prints the screen it lands on; then registers a user and logs in through
 * the login screen's dialogs, starts again and prints where that start lands with the home feed from the server.
 * Run: mvn -q -o -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before any activity exists; the Store it returns is not needed in this test.
		TaTaServer.start();
		// Granted on the application's shadow before the first boot, so a location check made
		// while starting finds the permission already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

		Activity landed = boot("first start, nothing stored");
		// Only a landing on LoginAc leads to registration; a landing on any other screen goes
		// straight to the second boot.
		if (landed instanceof LoginAc)
			register((LoginAc) landed, "13800138000", "tata2016");
		Activity home = boot("second start, the registered user stored");
		StickyListHeadersListView feed = home.findViewById(R.id.slv_column);
		// findViewById gives null when the landed screen has no slv_column view, and then nothing
		// more is printed.
		if (feed != null) {
			// Pending network work is let finish first, so the adapter is read after the feed
			// reply rather than before it.
			Net.idleNetwork();
			ListAdapter rows = feed.getAdapter();
			// Only ItemHomeColumn rows are printed; any other kind of item in the adapter is
			// skipped.
			for (int i = 0; i < rows.getCount(); i++)
				if (rows.getItem(i) instanceof ItemHomeColumn) {
					ItemHomeColumn row = (ItemHomeColumn) rows.getItem(i);
					System.out.println("  home feed: " + row.getOrigin() + " \"" + row.getData().getTitle() + "\"");
				}
		}
	}

	/** Splash, then its advertisement page, then the screen they lead to (started and shown). */
	private static Activity boot(String what) {
		// Each stage hands the next its intent: next captures what the splash started,
		// AdvertisementAc is built from it, and that page's own started intent names the landing
		// screen.
		Activity splash = Robolectric.buildActivity(SplashAc.class).setup().get();
		Intent ad = next(splash);
		// The captured intent is passed to buildActivity, so AdvertisementAc gets whatever the
		// splash put on it.
		Activity adPage = Robolectric.buildActivity(AdvertisementAc.class, ad).setup().get();
		Intent to = next(adPage);
		// start resolves the class named in the intent, so the landing screen does not have to be
		// known in advance.
		Activity landed = start(to);
		System.out.println("start (" + what + "): landed on " + landed.getClass().getSimpleName());
		return landed;
	}

	/**
	 * Each dialog step waits until a different dialog is the latest one, because the next dialog
	 * does not appear at once after the click.
	 */
	private static void register(LoginAc login, String phone, String password) {
		// Called directly with a null view instead of through a click on a button.
		login.register(null);
		// The first dialog is a confirmation, and its yes button leads to the phone dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Dialog phoneDialog = ShadowDialog.getLatestDialog();
		((EditText) phoneDialog.findViewById(R.id.et_phone)).setText(phone);
		phoneDialog.findViewById(R.id.btn_send_code).performClick();
		// Compared by identity: the step counts as done once any dialog other than phoneDialog is
		// the latest.
		Net.idleUntil(() -> ShadowDialog.getLatestDialog() != phoneDialog);
		Dialog codeDialog = ShadowDialog.getLatestDialog();
		// A one-element array lets the lambda store the code it finds, because a lambda can only
		// capture effectively final locals.
		String[] code = {null};
		Net.idleUntil(() -> {
			// The code is read from log lines tagged SMSSDK that name this phone. The text after
			// the last space is taken, so a line ending in ": 1234" yields 1234, and if several
			// lines match, the last one wins.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
				if (item.msg.contains(phone + " verification code: "))
					code[0] = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			return code[0] != null;
		});
		((EditText) codeDialog.findViewById(R.id.et_phone_code)).setText(code[0]);
		codeDialog.findViewById(R.id.btn_confirm).performClick();
		Net.idleUntil(() -> ShadowDialog.getLatestDialog() != codeDialog);
		Dialog pwdDialog = ShadowDialog.getLatestDialog();
		((EditText) pwdDialog.findViewById(R.id.et_pwd)).setText(password);
		pwdDialog.findViewById(R.id.btn_confirm).performClick();
		// After the password is confirmed, the login screen starts another activity; that activity
		// is built and its class is printed.
		Activity after = start(next(login));
		System.out.println("registered " + phone + " through the login screen: now on " + after.getClass().getSimpleName());
	}

	/**
	 * Each check advances the main looper by 500 ms of fake time, so delayed posts such as a start
	 * timer come due. It then takes the next started intent from the shadow, which consumes it,
	 * and the array carries that intent out of the lambda.
	 */
	private static Intent next(Activity from) {
		Intent[] next = {null};
		Net.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	/**
	 * The class named by the intent's component is loaded and cast unchecked. A missing class
	 * fails the test as an AssertionError, and an implicit intent with no component throws
	 * NullPointerException at getComponent.
	 */
	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
