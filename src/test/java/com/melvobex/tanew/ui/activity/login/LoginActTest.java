/*
 * Checks the input rules of the login and register screens, each test on a fresh `LoginAct` from
 * `setUp`. `tryLogin` types both fields, clicks login and drains the main looper so the toast it
 * posts is visible to the next check. The last test signs a user up on a test server, fills in the
 * details screen and reads the saved fields back from the store.
 */
package com.melvobex.tanew.ui.activity.login;

import static com.melvobex.tanew.ui.activity.MeetActTest.field;
import static com.melvobex.tanew.ui.activity.MeetActTest.signUp;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melvobex.tanew.application.MyApplication;
import com.telvetro.tata.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

import static org.robolectric.Shadows.shadowOf;

/** Login and register input checks of the older login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

	/**
	 * Rebuilt before each test, so typed text and button color never carry over between tests.
	 */
	private LoginAct login;

	@Before
	public void setUp() {
		login = Robolectric.buildActivity(LoginAct.class).setup().get();
	}

	private void tryLogin(String account, String password) {
		((EditText) login.findViewById(R.id.login_et_Account)).setText(account);
		((EditText) login.findViewById(R.id.login_et_Password)).setText(password);
		login.findViewById(R.id.login_tv_Login).performClick();
		// Drains the main looper so any toast or color change posted by the click has taken effect
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginRefusesAWrongPhoneNumberOrPassword() {
		// Checks run in order: empty field, then phone format, then password length from 6 to 12;
		// "123" has only 3 characters.
		tryLogin("", "secret1");
		assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
		tryLogin("12345", "secret1");
		assertEquals("当前输入框填写内容必须为手机号码", ShadowToast.getTextOfLatestToast());
		tryLogin("13800138000", "123");
		assertEquals("当前输入框填写字符必须在6~12之间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginButtonLightsUpOnceAPhoneAndPasswordAreTyped() {
		TextView button = (TextView) login.findViewById(R.id.login_tv_Login);
		// A 5-character password leaves the button gainsboro.
		tryLogin("13800138000", "12345");
		assertEquals(login.getResources().getColor(R.color.gainsboro), ((ColorDrawable) button.getBackground()).getColor());
		((EditText) login.findViewById(R.id.login_et_Password)).setText("123456");
		assertEquals(login.getResources().getColor(R.color.blue_20d3c1), ((ColorDrawable) button.getBackground()).getColor());
	}

	@Test
	public void registerChecksNicknameAndPasswords() {
		SetPasswordAct register = Robolectric.buildActivity(SetPasswordAct.class).setup().get();
		EditText nick = (EditText) register.findViewById(R.id.setPsd_et_NickName);
		EditText psd = (EditText) register.findViewById(R.id.setPsd_et_Psd);
		EditText rePsd = (EditText) register.findViewById(R.id.setPsd_et_RePsd);
		TextView next = (TextView) register.findViewById(R.id.setPsd_tv_Next);

		// Each click shows the first failing rule in order: nickname, empty password, fewer than 6
		// characters, then mismatched passwords.
		next.performClick();
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
		nick.setText("tata");
		next.performClick();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		psd.setText("12345");
		rePsd.setText("12345");
		next.performClick();
		assertEquals("密码位数不能低于6位!", ShadowToast.getTextOfLatestToast());
		psd.setText("123456");
		rePsd.setText("123457");
		next.performClick();
		assertEquals("密码和重复密码不一致!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signUpDetailsAreKeptAndLeadToLogin() {
		Store store = TaTaServer.start();
		String uid = signUp(store, "Amy");
		MyApplication.setMid(uid);
		RegisterSettingInfoAct details = Robolectric.buildActivity(RegisterSettingInfoAct.class).setup().get();
		details.findViewById(R.id.lay_right).performClick();
		// Saving without a role is refused; choosing H then sets the sex saved below.
		assertEquals("请选择角色!", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.regset_tv_H).performClick();
		// What the birthday and height pickers hand back.
		details.getAgeText("1992", "06", "15");
		details.getHeightWeightText("170cm", "55kg");
		details.findViewById(R.id.lay_right).performClick();
		Net.idleUntil(details::isFinishing);
		assertEquals("资料设置成功,请登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginAct.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		assertEquals("H", field(store.accounts.get(uid), "sex"));
		assertEquals("1992-06-15", field(store.accounts.get(uid), "birthday"));
		assertEquals("170cm", field(store.accounts.get(uid), "height"));
	}
}
