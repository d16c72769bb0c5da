package com.melvobex.tanew.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvobex.tanew.model.UserModel;
import com.telvetro.tata.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older user settings screen: shows the profile it is given and lets the user pick a role. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActTest {

	@Test
	public void showsTheProfileAndSwitchesTheRole() {
		UserModel user = new Gson().fromJson("{uid:'7',nickname:'tata',sex:'T',birthday:'1990-05-20',height:'165cm',"
				+ "weight:'50kg',emotion:'single',intro:'hi',job:'cook',hobby:'film',address:'Beijing',level:'2',"
				+ "level_name:'rookie',charm_total:'12',avatar_small:{src:'http://img.example/a.jpg'}}", UserModel.class);
		Intent intent = new Intent().putExtra("UserModel", user);
		UserSettingAct screen = Robolectric.buildActivity(UserSettingAct.class, intent).setup().get();

		assertEquals("1990-05-20", text(screen, R.id.usersetting_tv_Brithday));
		assertEquals("165cm/50kg", text(screen, R.id.usersetting_tv_HeightWeight));
		assertEquals("cook", text(screen, R.id.usersetting_tv_Job));
		int white = screen.getResources().getColor(R.color.white);
		int grey = screen.getResources().getColor(R.color.hs_aaaaaa);
		assertEquals(white, ((TextView) screen.findViewById(R.id.usersetting_tv_T)).getCurrentTextColor());

		screen.findViewById(R.id.usersetting_lay_P).performClick();
		assertEquals(white, ((TextView) screen.findViewById(R.id.usersetting_tv_P)).getCurrentTextColor());
		assertEquals(grey, ((TextView) screen.findViewById(R.id.usersetting_tv_T)).getCurrentTextColor());

		// Leaving without saving hands nothing back.
		screen.findViewById(R.id.lay_left).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
