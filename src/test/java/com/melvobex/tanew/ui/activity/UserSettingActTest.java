/*
 * Checks the settings screens: one test builds the profile screen from a UserModel parsed by Gson,
 * and the others use a test server for the face upload, password change, feedback, report and
 * logout. Server-backed tests sign a user up and set them as current before building screens, then
 * poll with `Net.idleUntil` until the expected toast or finish shows. `changePassword` builds a
 * new password screen for each attempt, so the three attempts in a row show that the server stores
 * each new password.
 */
package com.melvobex.tanew.ui.activity;

import static com.melvobex.tanew.ui.activity.MeetActTest.field;
import static com.melvobex.tanew.ui.activity.MeetActTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvobex.androidbaseutilbylucifer.util.FileUtil;
import com.melvobex.androidbaseutilbylucifer.util.MD5ChangeUtile;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.login.LoginAct;
import com.telvetro.tata.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The older settings screens: the profile and its face, the password, feedback, reports and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActTest {

	@Test
	public void showsTheProfileAndSwitchesTheRole() {
		// Gson accepts the unquoted keys and single quotes because `fromJson` reads leniently; the
		// role 'T' decides which role label starts highlighted.
		UserModel user = new Gson().fromJson("{uid:'7',nickname:'tata',sex:'T',birthday:'1990-05-20',height:'165cm',"
				+ "weight:'50kg',emotion:'single',intro:'hi',job:'cook',hobby:'film',address:'Beijing',level:'2',"
				+ "level_name:'rookie',charm_total:'12',avatar_small:{src:'http://img.example/a.jpg'}}", UserModel.class);
		Intent intent = new Intent().putExtra("UserModel", user);
		UserSettingAct screen = Robolectric.buildActivity(UserSettingAct.class, intent).setup().get();

		assertEquals("1990-05-20", text(screen, R.id.usersetting_tv_Brithday));
		// Height and weight are joined by a slash on one line.
		assertEquals("165cm/50kg", text(screen, R.id.usersetting_tv_HeightWeight));
		assertEquals("cook", text(screen, R.id.usersetting_tv_Job));
		int white = screen.getResources().getColor(R.color.white);
		int grey = screen.getResources().getColor(R.color.hs_aaaaaa);
		assertEquals(white, ((TextView) screen.findViewById(R.id.usersetting_tv_T)).getCurrentTextColor());

		// Choosing the other role swaps the colors: P becomes white and T becomes grey.
		screen.findViewById(R.id.usersetting_lay_P).performClick();
		assertEquals(white, ((TextView) screen.findViewById(R.id.usersetting_tv_P)).getCurrentTextColor());
		assertEquals(grey, ((TextView) screen.findViewById(R.id.usersetting_tv_T)).getCurrentTextColor());

		// Leaving without saving hands nothing back.
		screen.findViewById(R.id.lay_left).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void uploadedFaceBecomesTheAvatar() throws Exception {
		// External storage is marked mounted so the picture files can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Store store = TaTaServer.start();
		String uid = signUp(store, "Amy");
		MyApplication.setMid(uid);
		UserModel user = new Gson().fromJson("{uid:'" + uid + "',sex:'T',level:'1',avatar_small:{src:''}}", UserModel.class);
		UserSettingAct screen = Robolectric.buildActivity(UserSettingAct.class, new Intent().putExtra("UserModel", user))
				.setup().get();
		screen.findViewById(R.id.usersetting_lay_HeadPic).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		// The picker leaves the picture and the cropped face in the files the screen named.
		for (String name : new String[]{"oldheadpic.jpg", "headpic.jpg"})
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new FileUtil().creatNewFile("headPic", name));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("photo", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		Net.idleUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Only the address scheme is checked, since the server picks the stored path.
		assertTrue(field(store.accounts.get(uid), "avatar").startsWith("http://"));
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() {
		Store store = TaTaServer.start();
		// The password is stored as a 32-character MD5, as the app sends it; the time-based number
		// keeps the account from clashing with earlier runs.
		MyApplication.setMid(field(store.register("139" + System.nanoTime() % 100000000, MD5ChangeUtile.Md5_32("secret1"), "Amy"), "uid"));
		assertEquals("原密码错误", changePassword("secret9", "secret2"));
		assertEquals("设置成功!", changePassword("secret1", "secret2"));
		// The new one is kept: it is now the old one.
		assertEquals("设置成功!", changePassword("secret2", "secret3"));
	}

	private static String changePassword(String old, String renewed) {
		UpdataPasswordAct screen = Robolectric.buildActivity(UpdataPasswordAct.class).setup().get();
		((EditText) screen.findViewById(R.id.upPsd_et_OldPsd)).setText(old);
		((EditText) screen.findViewById(R.id.upPsd_et_NewPsd)).setText(renewed);
		// Without a reset, a toast from the previous attempt would end the wait at once and be
		// returned as this attempt's answer.
		ShadowToast.reset();
		screen.findViewById(R.id.lay_right).performClick();
		Net.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedbackAndReportReachTheServerAndLogoutLeadsToLogin() {
		Store store = TaTaServer.start();
		String uid = signUp(store, "Amy"), other = signUp(store, "Bob");
		MyApplication.setMid(uid);
		AppSettingAct settings = Robolectric.buildActivity(AppSettingAct.class).setup().get();
		settings.findViewById(R.id.appsetting_tv_FeedBack).performClick();
		FeedBackAct feedback = Robolectric.buildActivity(FeedBackAct.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		((EditText) feedback.findViewById(R.id.settingupdata_et_Info)).setText("More topics please");
		feedback.findViewById(R.id.lay_right).performClick();
		Net.idleUntil(() -> "反馈成功,感谢您的反馈!".equals(ShadowToast.getTextOfLatestToast()));

		ReportAct report = Robolectric.buildActivity(ReportAct.class,
				new Intent().putExtra("id", other).putExtra("type", "1")).setup().get();
		report.findViewById(R.id.lay_right).performClick();
		// An empty report is refused with a toast; it is then filled in and sent again.
		Net.idleUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) report.findViewById(R.id.settingupdata_et_Info)).setText("Spam");
		report.findViewById(R.id.lay_right).performClick();
		Net.idleUntil(report::isFinishing);
		String[] last = store.old.reports.get(store.old.reports.size() - 1);
		// The stored report joins the kind, the reported user, the reporter and the text.
		assertEquals("user " + other + " " + uid + " Spam", String.join(" ", last));

		settings.findViewById(R.id.appsetting_tv_OutLogin).performClick();
		Net.idleUntil(() -> "登出成功".equals(ShadowToast.getTextOfLatestToast()));
		// Logout starts the login screen from the application context, so the check reads the
		// application's started intents, not the settings screen's.
		assertEquals(LoginAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
