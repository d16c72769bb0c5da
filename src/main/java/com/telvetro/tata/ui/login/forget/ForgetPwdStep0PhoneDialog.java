/*
 * Collects the phone number for a forgotten password and asks the server about it with
 * checkMobile. A SUCCESS_CODE answer only shows a toast. Any other code calls showCodeDialog,
 * which closes this dialog and opens ForgetPwdStep1CodeDialog with the country code from the
 * country button's tag and the typed number. setCountryCode and show fill the views from outside,
 * and both need the dialog to have been created by a first show.
 */
package com.telvetro.tata.ui.login.forget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.zy.base.widget.ZYDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.ui.login.register.child.CountryCodeAC;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码-手机号输入
 */
public class ForgetPwdStep0PhoneDialog extends ZYDialog {
	private EditText et_phone;
	private Button btn_country_code;

	/**
	 * Created on first use in showCodeDialog and reused afterwards, so its onCreate setup runs
	 * only on its own first show.
	 */
	private ForgetPwdStep1CodeDialog forgetPwdStep1CodeDialog;

	public ForgetPwdStep0PhoneDialog(Activity activity) {
		super(activity, R.style.dialog_style_trans_rotate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window and opens the keyboard right away, so the phone field stays visible
		// above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.dialog_register_phone);
		initViews();
	}

	private void initViews() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_country_code = (Button) findViewById(R.id.btn_country_code);
		Button btn_send_code = (Button) findViewById(R.id.btn_send_code);
		// Relabels the layout's send-code button with the find-password text; its clicks still go
		// to the btn_send_code case.
		btn_send_code.setText(activity.getString(R.string.find_pwd));

		setViewsClickByID(R.id.ibtn_close, R.id.btn_country_code, R.id.btn_send_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_close:
			dismiss();
			break;

		case R.id.btn_country_code:
			// Opens the country picker under LoginAc's request code; this dialog never reads that
			// result itself and learns a chosen code only through setCountryCode.
			TaTaIntent.getInstance().startMove(activity, new Intent(activity, CountryCodeAC.class),
					LoginAc.REQUEST_FORGET_COUNTRY_CODE);
			break;

		case R.id.btn_send_code: {
			String phone = et_phone.getText().toString();
			// Only an empty field is rejected here; any non-empty text goes to the server as
			// typed.
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码");
				return;
			}

			checkMobile(phone);
			// Logged as soon as the request is queued, before any answer; an empty field returns
			// earlier and logs nothing.
			MobclickAgent.onEvent(activity, "UserForgotPwdInputPhone");
			break;
		}

		default:
			super.onClick(v);
			break;
		}
	}

	private void checkMobile(final String phone) {
		TaTaStringRequest taTaStringRequest = new TaTaStringRequest(0, "https://app2.chatapp.example/base/account/check-mobile", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Base base = getGson().fromJson(response, new TypeToken<Base>() {
				}.getType());
				// 200 means the number is not registered yet
				if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
					showToast(activity.getString(R.string.phone_number_not_exist));
				} else {
					// Every code other than SUCCESS_CODE, including error codes, ends up here and
					// opens the code step.
					showCodeDialog();
				}
			}
		}, errorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", phone);

				return encrypt(params);
			}
		};

		network(taTaStringRequest);
	}

	private void showCodeDialog() {
		dismiss();
		if (forgetPwdStep1CodeDialog == null) {
			forgetPwdStep1CodeDialog = new ForgetPwdStep1CodeDialog(activity);
		}
		// The tag is the only source of the country code, and only setCountryCode writes it in
		// this class, so it must have run before this point.
		forgetPwdStep1CodeDialog.show(btn_country_code.getTag().toString(), et_phone.getText().toString());
	}

	/**
	 * Shows the code with a plus sign and keeps the bare code in the tag, e.g. "86" displays as
	 * "+86" and tags "86".
	 */
	public void setCountryCode(String country_code) {
		btn_country_code.setText("+" + country_code);
		btn_country_code.setTag(country_code);
	}

	/**
	 * 电话号码
	 * 
	 * @param phone
	 */
	public void show(String phone) {
		// super.show() must come first, because on the first show it runs onCreate, which binds
		// et_phone.
		super.show();
		et_phone.setText(phone);
	}
}
