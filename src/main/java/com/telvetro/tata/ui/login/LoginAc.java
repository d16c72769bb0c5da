/*
 * Shows each step of login as a dialog that is created on first use and then reused: login, a hint
 * before registration, the registration phone step and the forgotten-password phone step. Login
 * and register are reached from layout click handlers, and the password step opens through
 * showForgetPwdPhoneDialog with a phone number already filled in. A country code returned under
 * one of the two request codes is passed by onActivityResult to the matching phone dialog.
 */
package com.telvetro.tata.ui.login;

import android.content.Intent;
import android.view.View;

import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.login.child.LoginDialog;
import com.telvetro.tata.ui.login.forget.ForgetPwdStep0PhoneDialog;
import com.telvetro.tata.ui.login.register.RegisterHintDialog;
import com.telvetro.tata.ui.login.register.RegisterStep0PhoneDialog;
import com.telvetro.tata.ui.login.register.child.CountryCodeAC;

/***
 * 登录页: 登录, 注册(先确认是女生), 忘记密码, 各步骤以对话框显示
 */
@SetContentView(R.layout.ac_login)
public class LoginAc extends TaTaAc {

	// 选择区号的请求码(注册, 忘记密码)
	public static final int REQUEST_REGISTER_COUNTRY_CODE = 1003;
	/**
	 * The two codes must differ, because onActivityResult uses the request code alone to pick
	 * which dialog gets the country code.
	 */
	public static final int REQUEST_FORGET_COUNTRY_CODE = 1002;

	/**
	 * Each dialog field stays null until its step is first opened. onActivityResult ignores a
	 * result whose dialog was never created.
	 */
	private LoginDialog loginDialog;
	private RegisterHintDialog registerHintDialog;
	private RegisterStep0PhoneDialog registerStep0PhoneDialog;
	private ForgetPwdStep0PhoneDialog forgetPwdStep0PhoneDialog;

	@Override
	protected void initViews() {
	}

	/**
	 * 登录按钮(布局中onClick)
	 */
	public void login(View v) {
		if (loginDialog == null) {
			loginDialog = new LoginDialog(activity);
		}
		loginDialog.show();
	}

	/**
	 * 注册按钮(布局中onClick)
	 */
	public void register(View v) {
		if (registerHintDialog == null) {
			registerHintDialog = new RegisterHintDialog(activity);
		}
		// Both buttons dismiss the hint, and only btn_yes goes on to the registration phone step.
		registerHintDialog.show(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerHintDialog.dismiss();
				if (v.getId() == R.id.btn_yes) {
					showRegisterPhoneDialog();
				}
			}
		}, false);
	}

	private void showRegisterPhoneDialog() {
		if (registerStep0PhoneDialog == null) {
			registerStep0PhoneDialog = new RegisterStep0PhoneDialog(activity);
		}
		registerStep0PhoneDialog.show();
	}

	public void showForgetPwdPhoneDialog(String phone) {
		if (forgetPwdStep0PhoneDialog == null) {
			forgetPwdStep0PhoneDialog = new ForgetPwdStep0PhoneDialog(activity);
		}
		forgetPwdStep0PhoneDialog.show(phone);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without data, leaves both phone dialogs unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String countryCode = data.getStringExtra(CountryCodeAC.KEY_COUNTRY_CODE);
		if (requestCode == REQUEST_REGISTER_COUNTRY_CODE && registerStep0PhoneDialog != null) {
			registerStep0PhoneDialog.setCountryCode(countryCode);
		} else if (requestCode == REQUEST_FORGET_COUNTRY_CODE && forgetPwdStep0PhoneDialog != null) {
			forgetPwdStep0PhoneDialog.setCountryCode(countryCode);
		}
	}
}
