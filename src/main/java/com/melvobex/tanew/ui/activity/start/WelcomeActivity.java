/*
 * Welcome screen shown without a title bar; a tap on its enter button opens the login/register
 * choice and closes this screen so Back does not come back to it.
 */
package com.melvobex.tanew.ui.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.melvobex.tanew.ui.activity.login.LoginRegisterAct;
import com.telvetro.tata.R;

/**
 * 第一次打开应用时的欢迎页，点击进入登录注册选择页
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tanew_activity_welcome);
		findViewById(R.id.welcome_tv_Enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginRegisterAct.class));
		finish();
	}
}
