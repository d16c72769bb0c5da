/*
 * Abstract base for screens that check a mainland China phone number by SMS code using the SMSSDK
 * library; subclasses open the flow with registerSms or forgetSms. Both paths share one dialog:
 * the user asks for a code, types it in and confirms, and the SDK reports each step to
 * smsEventHandler. That handler only forwards a message number to smsHandler, which does all UI
 * work. When the code is accepted, sign-up moves on to the set-password screen, while reset sends
 * the new password's MD5 to the server and waits for its reply on the same handler.
 */
package com.melvobex.tanew.ui.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melvobex.androidbaseutilbylucifer.base.activity.BaseActivity;
import com.melvobex.androidbaseutilbylucifer.util.MD5ChangeUtile;
import com.melvobex.androidbaseutilbylucifer.util.VerificationUtil;
import com.melvobex.androidbaseutilbylucifer.util.customview.dialog.proWaitDialog.ProDialoging;
import com.melvobex.tanew.ui.activity.protocol.PublicStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;
import com.telvetro.tata.R;

/**
 * 短信验证手机号：注册时验证后去设置密码，忘记密码时验证后重置密码
 */
public abstract class SMSActivity extends BaseActivity {

	/**
	 * Country code sent with every code request and check, and passed on to SetPasswordAct.
	 */
	private static final String COUNTRY = "86";
	private static final int GETCODE = 1;
	private static final int SUBMITCODE = 2;
	private static final int SMSERROR = 3;
	private static final int RESETPASSWORD = 4;

	private ProDialoging dialog;
	private AlertDialog smsDialog;
	private EditText sms_et_Phone, sms_et_Code, sms_et_Password;
	/**
	 * Written by showSmsDialog and read when the code is accepted, so it follows whichever dialog
	 * was opened last.
	 */
	private boolean isRegister;
	/**
	 * Filled by checkPhone; the last value checked is the one used for the code request, the check
	 * and the later steps.
	 */
	private String phone;

	/**
	 * Created with the activity, so it runs on the thread the activity is built on; results from
	 * the SDK listener and the server are all handled here.
	 */
	private Handler smsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GETCODE:
				showLongToast("验证码已发送");
				break;
			case SUBMITCODE:
				onPhoneVerified();
				break;
			case SMSERROR:
				showLongToast("验证码错误,请重新输入!");
				break;
			case RESETPASSWORD:
				endDialog();
				if (JsonUtil.checkJsonCode(msg.obj.toString(), SMSActivity.this)) {
					showLongToast("密码重置成功!");
					smsDialog.dismiss();
				}
				break;
			// 0 is the error reply from the reset request, with the error text in obj.
			case 0:
				endDialog();
				showLongToast(msg.obj.toString());
				break;
			}
			return false;
		}
	});

	private EventHandler smsEventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			// Any result other than complete, for either step, shows the wrong-code toast.
			if (result != SMSSDK.RESULT_COMPLETE) {
				smsHandler.sendEmptyMessage(SMSERROR);
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				smsHandler.sendEmptyMessage(GETCODE);
			} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				smsHandler.sendEmptyMessage(SUBMITCODE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay paired with the unregister in onDestroy, or the SDK keeps calling this
		// listener after the screen is gone.
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(smsEventHandler);
	}

	public void registerSms() {
		showSmsDialog(true);
	}

	public void forgetSms() {
		showSmsDialog(false);
	}

	private void showSmsDialog(boolean register) {
		isRegister = register;
		// A new view is inflated on each call and the EditText fields are pointed at it, so only
		// the latest dialog's inputs are read.
		View view = getLayoutInflater().inflate(R.layout.tanew_dialog_sms, null);
		sms_et_Phone = (EditText) view.findViewById(R.id.sms_et_Phone);
		sms_et_Code = (EditText) view.findViewById(R.id.sms_et_Code);
		sms_et_Password = (EditText) view.findViewById(R.id.sms_et_Password);
		// The new-password box is only shown for reset.
		sms_et_Password.setVisibility(register ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.sms_tv_GetCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPhone())
					SMSSDK.getVerificationCode(COUNTRY, phone);
			}
		});
		view.findViewById(R.id.sms_tv_Sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkPhone())
					return;
				// Length is counted after trimming; for example "12345 " is 5 and is refused.
				if (!isRegister && sms_et_Password.getText().toString().trim().length() < 6) {
					showLongToast("密码位数不能低于6位!");
					return;
				}
				// The outcome comes back through smsEventHandler as SUBMITCODE or SMSERROR.
				SMSSDK.submitVerificationCode(COUNTRY, phone, sms_et_Code.getText().toString().trim());
			}
		});
		smsDialog = new AlertDialog.Builder(this).setTitle(register ? "注册" : "找回密码").setView(view).create();
		smsDialog.show();
	}

	private boolean checkPhone() {
		phone = sms_et_Phone.getText().toString().trim();
		try {
			// A bad number is reported by an exception whose message is shown as the toast.
			VerificationUtil.TextViewVerificationByPhone(phone);
		} catch (Exception e) {
			showLongToast(e.getMessage());
			return false;
		}
		return true;
	}

	private void onPhoneVerified() {
		if (isRegister) {
			smsDialog.dismiss();
			Intent intent = new Intent(this, SetPasswordAct.class);
			intent.putExtra("phone", phone);
			intent.putExtra("country", COUNTRY);
			startActivity(intent);
		} else {
			showDialog(this, "重置密码中,请稍后...");
			// The password is taken from the box again at this point and sent only as its
			// 32-character MD5; the reply arrives as RESETPASSWORD or 0.
			PublicStrutsProtocol.resetPassword(this, smsHandler, RESETPASSWORD, phone,
					MD5ChangeUtile.Md5_32(sms_et_Password.getText().toString().trim()));
		}
	}

	public void showDialog(Context context, String str) {
		// One progress dialog is created lazily with the first context given and reused after
		// that; str is not shown.
		if (dialog == null)
			dialog = new ProDialoging(context);
		if (!dialog.isShowing())
			dialog.show();
	}

	public void endDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
