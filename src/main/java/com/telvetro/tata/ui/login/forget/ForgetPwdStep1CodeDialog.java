/*
 * Runs the SMS verification step of password recovery through SMSSDK. show stores the country code
 * and number, registers smsEventHandler, and then either resumes a pending resend countdown or
 * requests a new code. SDK results are relayed through handler, and a successful submit calls
 * showPwdDialog, which closes this dialog and opens ForgetPwdStep2PwdDialog. When RECEIVE_SMS is
 * granted, a receiver set up in onCreate fills the code field from incoming messages. dismiss
 * undoes show by unregistering the event handler and receiver and stopping the countdown.
 */
package com.telvetro.tata.ui.login.forget;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.ui.login.register.RegisterStep1CodeDialog;
import com.telvetro.tata.utils.TaTaLocal;
import com.mob.SMSReceiver;
import com.mob.tools.utils.DeviceHelper;

/**
 * 忘记密码-验证手机号
 */
public class ForgetPwdStep1CodeDialog extends ZYDialog {
	private TextView tv_phone;
	private EditText et_phone_code;
	private LinearLayout ll_btns;
	private Button btn_confirm;
	private Button btn_send_again;

	private String countryCode;
	private String phone;
	private CountDownTimer countDownTimer;

	private ForgetPwdStep2PwdDialog forgetPwdStep2PwdDialog;

	public ForgetPwdStep1CodeDialog(Activity activity) {
		super(activity, R.style.dialog_style_trans_rotate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.dialog_register_code);
		initViews();

		try {
			// fill in the code automatically from an incoming SMS when permitted
			if (DeviceHelper.getInstance(activity).checkPermission(
					Manifest.permission.RECEIVE_SMS)) {
				smsReceiver = new SMSReceiver(new SMSSDK.VerifyCodeReadListener() {
					public void onReadVerifyCode(final String verifyCode) {
						// The receiver callback is moved onto the UI thread before it touches the
						// EditText.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								et_phone_code.setText(verifyCode);
							}
						});
					}
				});
				activity.registerReceiver(smsReceiver, new IntentFilter(
						"android.provider.Telephony.SMS_RECEIVED"));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			smsReceiver = null;
		}
	}

	private void initViews() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_phone_code = (EditText) findViewById(R.id.et_phone_code);
		// The watcher uses btn_confirm and ll_btns, which are looked up below; that works because
		// it only fires on text changes after initViews has finished.
		et_phone_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// At four or more characters the confirm button replaces the resend row; deleting
				// back to three brings the row back.
				if (s.length() >= 4) {
					btn_confirm.setVisibility(View.VISIBLE);
					ll_btns.setVisibility(View.GONE);
				} else {
					btn_confirm.setVisibility(View.GONE);
					ll_btns.setVisibility(View.VISIBLE);
				}
			}
		});
		ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_send_again = (Button) findViewById(R.id.btn_send_again);

		setViewsClickByID(R.id.ibtn_close, R.id.btn_change_phone);
		setViewsClick(btn_send_again, btn_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Nothing is checked here; the outcome arrives later through smsEventHandler.
			SMSSDK.submitVerificationCode(countryCode, phone, et_phone_code.getText().toString());
			break;

		case R.id.ibtn_close:
			dismiss();
			break;

		case R.id.btn_change_phone:
			// Depends on the host activity being LoginAc, which the cast requires, to reopen the
			// phone step.
			dismiss();
			((LoginAc) activity).showForgetPwdPhoneDialog(null);
			break;

		case R.id.btn_send_again:
			sendPhoneCode();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	public void show(String country_code, String phone) {
		super.show();
		this.countryCode = country_code;
		this.phone = phone;
		tv_phone.setText("+" + country_code + " " + phone);

		// Paired with the unregister in dismiss, so each show and dismiss adds and removes one
		// registration.
		SMSSDK.registerEventHandler(smsEventHandler);

		judgeTime();
	}

	public void dismiss() {
		super.dismiss();

		SMSSDK.unregisterEventHandler(smsEventHandler);
		if (smsReceiver != null) {
			try {
				// unregisterReceiver throws if the receiver is not registered at that moment; the
				// catch lets dismiss still reach endCountDown.
				activity.unregisterReceiver(smsReceiver);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// CountDownTimer.cancel does not call onFinish, so a countdown stopped here leaves the
		// resend button disabled; the next show sets it again through judgeTime.
		endCountDown();
	}

	/**
	 * Bound to the Looper of the thread that constructed the dialog; afterEvent posts here so
	 * toasts and dialog changes run on that thread instead of the SDK's calling thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == RegisterStep1CodeDialog.SUCCESS_GET_VERIFICATION_CODE) {
				showToast("验证码已发送...");
			} else if (msg.what == RegisterStep1CodeDialog.SUCCESS_SUBMIT_VERIFICATION_CODE) {
				showPwdDialog();
			} else if (msg.what == RegisterStep1CodeDialog.ERROR_SUBMIT_VERIFICATION_CODE) {
				showToast("验证码错误，请重新输入!");
			}
			return false;
		}
	});

	private BroadcastReceiver smsReceiver;
	private EventHandler smsEventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					handler.sendEmptyMessage(RegisterStep1CodeDialog.SUCCESS_GET_VERIFICATION_CODE);
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					handler.sendEmptyMessage(RegisterStep1CodeDialog.SUCCESS_SUBMIT_VERIFICATION_CODE);
				}
			} else {
				// Any result other than RESULT_COMPLETE, whether from requesting or from
				// submitting a code, is reported as a wrong-code error.
				handler.sendEmptyMessage(RegisterStep1CodeDialog.ERROR_SUBMIT_VERIFICATION_CODE);
			}
		}
	};

	/**
	 * Example: with DEFAULT_INTERVAL at 60000 ms and the last request 20000 ms ago, the countdown
	 * resumes at 40000 ms and no SMS is sent; past 60000 ms a new code is requested. The time is
	 * read back from TaTaLocal, so reopening the dialog does not reset it.
	 */
	private void judgeTime() {
		long pre_time = TaTaLocal.getInstance().getPhoneCodeTime();
		long diff_time = System.currentTimeMillis() - pre_time;
		if (diff_time <= TaTaConstants.DEFAULT_INTERVAL) {
			startCountDown(TaTaConstants.DEFAULT_INTERVAL - diff_time);
		} else {
			sendPhoneCode();
		}
	}

	private void sendPhoneCode() {
		// The send time is saved before the request, so reopening soon afterwards takes the
		// countdown branch in judgeTime.
		TaTaLocal.getInstance().savePhoneCodeTime(System.currentTimeMillis());
		startCountDown(TaTaConstants.DEFAULT_INTERVAL);
		SMSSDK.getVerificationCode(countryCode, phone);
	}

	private void startCountDown(long start_time) {
		// Cancels any earlier timer, so that only one timer updates the button at a time.
		endCountDown();
		countDownTimer = new CountDownTimer(start_time, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_send_again.setEnabled(false);
				// Shows whole seconds left, rounded down; 39500 ms shows 39.
				btn_send_again.setText(String.valueOf(millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				btn_send_again.setEnabled(true);
				btn_send_again.setText("重新发送");
			}
		};
		countDownTimer.start();
	}

	private void endCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void showPwdDialog() {
		// Dismissing first removes the SDK handler and stops the timer before the password step
		// opens.
		dismiss();
		if (forgetPwdStep2PwdDialog == null) {
			forgetPwdStep2PwdDialog = new ForgetPwdStep2PwdDialog(activity);
		}
		// Only the number is passed on; the country code is not given to the next step.
		forgetPwdStep2PwdDialog.show(phone);
	}
}
