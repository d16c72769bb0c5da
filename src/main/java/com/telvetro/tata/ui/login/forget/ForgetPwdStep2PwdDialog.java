/*
 * Lets the user set a new password after the code step and submits it to the reset-password
 * endpoint. show stores the phone number that resetPwd later sends as the login, and a confirm
 * click trims the input and calls resetPwd. On success the number and the new password are saved
 * locally, and LoginAc.login is called. The show-password checkbox switches masking and, from its
 * first toggle on, limits input to ASCII letters and digits.
 */
package com.telvetro.tata.ui.login.forget;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.zy.base.widget.ZYDialog;
import cn.zy.utils.ZYEncrypt;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Register;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码-新密码输入
 */
public class ForgetPwdStep2PwdDialog extends ZYDialog implements CompoundButton.OnCheckedChangeListener {
	private EditText et_pwd;
	private CheckBox cb_show;
	private Button btn_confirm;

	private String phone;

	public ForgetPwdStep2PwdDialog(Activity activity) {
		super(activity, R.style.dialog_style_trans_rotate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.dialog_register_pwd);
		initViews();
	}

	private void initViews() {
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		cb_show = (CheckBox) findViewById(R.id.cb_show);
		cb_show.setOnCheckedChangeListener(this);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setEnabled(true);

		setViewsClickByID(R.id.ibtn_close);
		setViewsClick(btn_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Leading and trailing spaces are dropped, so input made only of spaces counts as
			// empty in resetPwd.
			resetPwd(et_pwd.getText().toString().trim());
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// setKeyListener resets the input type from the listener, so the type chosen above is
		// saved here and put back with setRawInputType to keep the masking choice.
		int inputType = et_pwd.getInputType();
		// Once set, this listener accepts only ASCII letters and digits; it is first installed on
		// the first checkbox change.
		et_pwd.setKeyListener(DigitsKeyListener.getInstance("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm0123456798"));
		et_pwd.setRawInputType(inputType);
	}

	public void show(String phone) {
		super.show();
		// This overload, not plain show, has to be used, so that resetPwd has a number to send as
		// the login.
		this.phone = phone;
	}

	private void resetPwd(final String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			showToast("请输入新密码!");
		} else {
			TaTaStringRequest taTaStringRequest = new TaTaStringRequest("https://app2.chatapp.example/base/account/reset-password", btn_confirm, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Base<Register> base = getGson().fromJson(response, new TypeToken<Base<Register>>() {
					}.getType());
					if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
						dismiss();
						showToast(R.string.success_find_pwd);
						// The typed password is stored locally, not its digest, and is saved
						// together with the number before login(null) runs.
						TaTaLocal.getInstance().saveUserAccount(phone).saveUserPwd(pwd);
						((LoginAc) activity).login(null);
					} else {
						// Any non-success code shows the server's error text and leaves the dialog
						// open for another try.
						showToast(base.getError());
					}
				}
			}, errorListener) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.put("login", phone);
					// The password is sent as the result of encrypt2MD5_32 rather than as typed,
					// and the whole map then passes through encrypt.
					params.put("password", ZYEncrypt.encrypt2MD5_32(pwd));

					return encrypt(params);
				}
			};
			network(taTaStringRequest);
		}
	}
}
