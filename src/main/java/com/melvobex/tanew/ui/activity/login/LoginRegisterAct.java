/*
 * Entry screen offering login or registration. It shows the version name from MyApplication, or
 * "No Version" if reading it throws. The login button opens LoginAct with FLAG_ACTIVITY_CLEAR_TOP
 * and closes this screen, and the register button hands over to registerSms from SMSActivity.
 */
package com.melvobex.tanew.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.tanew.application.MyApplication;
import com.umeng.message.PushAgent;

public class LoginRegisterAct extends SMSActivity implements View.OnClickListener {
	private PushAgent mPushAgent;
	private TextView logret_tv_login, logret_tv_register,logret_tv_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loginregister);

		initView();
		initDate();
		setOnListener();
	
	}

	public void initView() {
		logret_tv_login = (TextView) findViewById(R.id.logret_tv_login);
		logret_tv_register = (TextView) findViewById(R.id.logret_tv_register);
		logret_tv_version = (TextView) findViewById(R.id.logret_tv_version);
	}

	public void initDate() {
		try {
			logret_tv_version.setText(MyApplication.getVersionName(this));
		} catch (Exception e) {
			logret_tv_version.setText("No Version");
			e.printStackTrace();
		}
	}

	public void setOnListener() {
		logret_tv_login.setOnClickListener(this);
		logret_tv_register.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logret_tv_login:
			IntentUtil.StartIntent(LoginRegisterAct.this, LoginAct.class,Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Finishing here keeps this screen off the back stack, so pressing back in LoginAct
			// does not return to it.
			finish();
			break;
		case R.id.logret_tv_register:
			// Unlike login, registering leaves this screen open beneath the next one.
			registerSms();
			break;
		}
	}

}
