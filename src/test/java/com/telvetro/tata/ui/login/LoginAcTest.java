/*
 * Robolectric tests of the launch and login flow, run against the test server that setUp starts
 * fresh for each test. The splash screen starts the advertisement page, and that page then starts
 * either the login screen or the home screen, depending on whether a stored account and password
 * log in. adPage and start drive this chain by idling the network and the main looper until the
 * next activity intent appears, so most tests only check the class of the first screen after the
 * advertisement. The remaining tests press buttons on the login, register and complete-info
 * dialogs and check the toasts they show and the accounts left on the server.
 */
package com.telvetro.tata.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.login.info.CompleteInfoAC;
import com.telvetro.tata.ui.login.loading.AdvertisementAc;
import com.telvetro.tata.ui.login.loading.SplashAc;
import com.telvetro.tata.ui.login.register.RegisterStep2PwdDialog;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.utils.TaTaLocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.zy.utils.ZYEncrypt;
import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAcTest {

	private Store store;

	/**
	 * Each test gets its own server store. Fine location is granted before any activity is built,
	 * so the splash already holds that permission when it runs.
	 */
	@Before
	public void setUp() throws Exception {
		store = TaTaServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** Runs the splash until its advertisement page starts; returns that page. */
	private static Activity adPage() {
		Activity splash = Robolectric.buildActivity(SplashAc.class).setup().get();
		// The one-element array lets the lambda below hand back the intent it finds, because a
		// lambda may only capture effectively final locals.
		Intent[] next = {null};
		// Net.idleUntil keeps idling until the splash has started another activity. The assert
		// then requires that activity to be the advertisement page, whose intent is reused to
		// build it.
		Net.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(AdvertisementAc.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(AdvertisementAc.class, next[0]).setup().get();
	}

	/** Runs the splash and its advertisement page until the screen after them starts; returns its class. */
	static Class<?> start() {
		Activity ad = adPage();
		Intent[] next = {null};
		// Each round also moves the main looper clock forward by 500 ms, so the timed work the
		// advertisement page posts can run. Without that advance the page would never start the
		// next screen.
		Net.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return (next[0] = shadowOf(ad).getNextStartedActivity()) != null;
		});
		return className(next[0]);
	}

	/**
	 * Wraps ClassNotFoundException in an AssertionError, so callers need no throws clause and a
	 * bad intent still fails the test with its cause.
	 */
	private static Class<?> className(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void splashGoesToLoginWhenNothingIsStored() {
		assertEquals(LoginAc.class, start());
	}

	@Test
	public void splashLogsTheStoredAccountInAndGoesHome() {
		// The server account holds the MD5 of the password, while the device keeps the clear text.
		// The test expects the splash's automatic login to match the two and to end on HomeAc with
		// the server's uid saved locally.
		store.register("13900000001", ZYEncrypt.encrypt2MD5_32("secret1"), "Ann");
		TaTaLocal.getInstance().saveUserAccount("13900000001").saveUserPwd("secret1");
		assertEquals(HomeAc.class, start());
		assertEquals(store.accountByMobile("13900000001").uid, TaTaLocal.getInstance().getUserID());
	}

	@Test
	public void aTappedRadioAdvertisementOpensTheRadioTab() {
		store.register("13900000005", ZYEncrypt.encrypt2MD5_32("secret1"), "Dan");
		TaTaLocal.getInstance().saveUserAccount("13900000005").saveUserPwd("secret1");
		// An advertisement of type 3 is added to the shared store. The asserts expect tapping it
		// to open home on the radio tab: the radio fragment is not hidden and the radio tab button
		// is disabled.
		store.ads.add(Map.of("info", Map.of("id", "1", "type", 3, "title", "Night radio")));
		try {
			Activity ad = adPage();
			ad.findViewById(R.id.iv_advertisement).performClick();
			HomeAc home = Robolectric.buildActivity(HomeAc.class, shadowOf(ad).getNextStartedActivity()).setup().get();
			assertFalse(home.getSupportFragmentManager().findFragmentByTag("RadioMainFG").isHidden());
			assertFalse(home.findViewById(R.id.rbtn_radio).isEnabled());
		} finally {
			// The store's advertisement list is emptied in finally, so it is cleared even when an
			// assert fails.
			store.ads.clear();
		}
	}

	@Test
	public void theAdvertisementPageDrawsItsCountdownRing() {
		Activity ad = adPage();
		// Drawing the decor view into a 480 by 800 bitmap forces a draw pass, so the countdown
		// ring's drawing code runs before its visibility is checked.
		ad.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertTrue(ad.findViewById(R.id.bar_round_progress).isShown());
	}

	@Test
	public void splashGoesOnWhenTheAdvertisementImageFailsToLoad() {
		// the server serves no picture at the advertisement's image address
		store.ads.add(Map.of("info", Map.of("id", "2", "type", 3, "title", "Night radio",
				"image_url", "https://app2.demo-host.example/ad/night.jpg")));
		try {
			// The failed image load must not stall the chain. Because no account is stored, start
			// still ends on LoginAc.
			assertEquals(LoginAc.class, start());
		} finally {
			store.ads.clear();
		}
	}

	@Test
	public void splashFallsBackToLoginWhenTheStoredPasswordIsWrong() {
		store.register("13900000002", ZYEncrypt.encrypt2MD5_32("secret1"), "Bea");
		// The device holds a password other than the registered one, so the automatic login is
		// refused and start falls back to LoginAc.
		TaTaLocal.getInstance().saveUserAccount("13900000002").saveUserPwd("other1");
		assertEquals(LoginAc.class, start());
	}

	@Test
	public void loginChecksPhoneAndPasswordThenLogsIn() throws Exception {
		store.register("13900000003", ZYEncrypt.encrypt2MD5_32("secret1"), "Cai");
		LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
		// Calling login with a null view opens the login dialog, which the test then takes as the
		// latest dialog.
		ac.login(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText account = dialog.findViewById(R.id.et_account), pwd = dialog.findViewById(R.id.et_pwd);

		// With both fields empty, the login button only shows the phone toast. After the phone is
		// filled, it shows the password toast, and the dialog is still open.
		dialog.findViewById(R.id.btn_login).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		account.setText("13900000003");
		dialog.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		UserCentreSupport.signIn("Ann"); // another user is still logged in, in the same run
		pwd.setText("secret1");
		dialog.findViewById(R.id.btn_login).performClick();
		Intent[] next = {null};
		// Waits for the login request to finish and start the next screen. The asserts then expect
		// HomeAc, the phone number saved as the local account, and the dialog closed.
		Net.idleUntil(() -> (next[0] = shadowOf(ac).getNextStartedActivity()) != null);
		assertEquals(HomeAc.class, className(next[0]));
		assertEquals("13900000003", TaTaLocal.getInstance().getUserAccount());
		assertFalse(dialog.isShowing());

		// the "my" tab shows the user who logged in now
		HomeAc home = Robolectric.buildActivity(HomeAc.class, next[0]).setup().get();
		// Tapping the "my" tab shows UserMainFG. idleNetwork lets its profile request finish
		// before the name is read.
		home.findViewById(R.id.rbtn_my).performClick();
		Net.idleNetwork();
		TextView name = home.getSupportFragmentManager().findFragmentByTag("UserMainFG").getView().findViewById(R.id.tv_name);
		assertEquals("Cai", name.getText().toString());
	}

	@Test
	public void completeInfoAsksForAnUnchosenBirthday() {
		CompleteInfoAC ac = Robolectric.buildActivity(CompleteInfoAC.class).setup().get();
		// The dialog gets a sex and a nickname but no birthday, so confirming must show the
		// birthday error instead of going on.
		ac.findViewById(R.id.btn_ok).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.rb_t)).setChecked(true);
		((EditText) dialog.findViewById(R.id.et_nick)).setText("Cai");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(ac.getString(R.string.error_birthday_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerChecksPhoneAndPasswordLength() {
		LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
		// register(null) opens a first dialog. Its yes button opens the phone step, where sending
		// a code with no number only toasts and leaves that dialog open.
		ac.register(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		phone.findViewById(R.id.btn_send_code).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isShowing());

		// The password step is built directly from a phone number and a code, which skips the code
		// request.
		RegisterStep2PwdDialog pwd = new RegisterStep2PwdDialog(ac);
		pwd.show("13900000004", "1234");
		((EditText) pwd.findViewById(R.id.et_pwd)).setText("12345");
		pwd.findViewById(R.id.btn_confirm).performClick();
		// Five characters and twenty-one characters both fall outside the 6 to 20 range, so each
		// attempt gets the same length toast.
		assertEquals("密码长度请控制在6~20之间", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.et_pwd)).setText("123456789012345678901");
		pwd.findViewById(R.id.btn_confirm).performClick();
		assertEquals("密码长度请控制在6~20之间", ShadowToast.getTextOfLatestToast());
		// Idling the network first lets any register request reach the store, so the null lookup
		// proves that no account was created.
		Net.idleNetwork();
		assertEquals(null, store.accountByMobile("13900000004"));
	}
}
