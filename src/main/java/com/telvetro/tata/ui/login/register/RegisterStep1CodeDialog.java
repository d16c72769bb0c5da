/*
 * Second registration step: requests an SMS verification code for the given number through SMSSDK,
 * lets the user type or auto-fill it, and submits it for checking. show registers the SDK event
 * handler, starts or resumes the resend countdown, and watches the SMS content provider. dismiss
 * undoes all three and also drops the receiver that onCreate may register. SDK callbacks are
 * posted as messages to handler, which shows toasts or, on a passed check, opens the password
 * dialog. The last send time is stored persistently, so reopening within the interval resumes the
 * countdown instead of sending another code.
 */
package com.telvetro.tata.ui.login.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaTextWatcher;
import com.mob.SMSReceiver;
import com.mob.tools.utils.DeviceHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterStep1CodeDialog extends ZYDialog{
    private TextView tv_phone;
    private EditText et_phone_code;
    private LinearLayout ll_btns;
    private Button btn_send_again, btn_confirm;

    private String countryCode, phone;

    /**
     * Drives the resend button's label and enabled state. startCountDown cancels any previous
     * timer first, so at most one runs.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set only when the RECEIVE_SMS permission check passes and registration does not throw.
     * Otherwise it stays null, and dismiss skips unregistering it.
     */
    private BroadcastReceiver smsReceiver;

    /**
     * Created anew on each show and cleared in dismiss, so every show has its own registered
     * observer.
     */
    private SmsObserver smsObserver;

    private RegisterStep2PwdDialog registerStep2PwdDialog;

    public RegisterStep1CodeDialog(Activity activity) {
        super(activity, R.style.dialog_style_trans_rotate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_register_code);
        initViews();
        try {
            // Any exception while checking or registering is caught and leaves the receiver null.
            // The dialog then relies on manual entry and the content observer.
            if (DeviceHelper.getInstance(activity).checkPermission("android.permission.RECEIVE_SMS")) {
                smsReceiver = new SMSReceiver(
                        new SMSSDK.VerifyCodeReadListener() {
                            @Override
                            public void onReadVerifyCode(final String verifyCode) {
                                // The read listener may be called off the main thread, so the text
                                // is set through runOnUiThread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_phone_code.setText(verifyCode);
                                    }
                                });
                            }
                        });
                activity.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            smsReceiver = null;
        }
    }

    private void initViews() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        et_phone_code.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: once four or more characters are typed, only the confirm button shows;
                // deleting back to three hides it and shows the ll_btns row again.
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
            case R.id.ibtn_close:
                dismiss();
                break;

            case R.id.btn_change_phone:
                // Closes this step and asks the host to restart registration; the cast requires
                // the host activity to be a LoginAc.
                dismiss();
                ((LoginAc) activity).register(null);
                break;

            case R.id.btn_send_again:
                sendPhoneCode();
                break;

            case R.id.btn_confirm:
                // The check result arrives later in smsEventHandler, not here.
                SMSSDK.submitVerificationCode(countryCode, phone, et_phone_code.getText().toString());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    // ---------------------------------------------------------------------------------- 网络请求类

    public static final int SUCCESS_GET_VERIFICATION_CODE = 0; // 0验证码已发送
    /**
     * These codes, together with the one declared above, are local message values posted to
     * handler and are separate from the SDK's event constants.
     */
    public static final int SUCCESS_SUBMIT_VERIFICATION_CODE = 1; // 1验证通过
    public static final int ERROR_SUBMIT_VERIFICATION_CODE = 2; // 2验证失败

    /**
     * Must run before any resend or confirm click, because sendPhoneCode and the submit call read
     * the countryCode and phone fields stored here.
     */
    public void show(String country_code, String phone) {
        super.show();
        this.countryCode = country_code;
        this.phone = phone;
        tv_phone.setText("+" + country_code + " " + phone);
        SMSSDK.registerEventHandler(smsEventHandler);
        // Either resumes the remaining wait or sends a fresh code right away.
        judgeTime();
        smsObserver = new SmsObserver(new Handler());
        activity.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
                smsObserver);
    }

    /**
     * Also reached from showPwdDialog and from the close button, so every way out releases the SDK
     * handler, the observer, the receiver and the timer.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SMSSDK.unregisterEventHandler(smsEventHandler);
        if (smsObserver != null) {
            activity.getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        if (smsReceiver != null) {
            try {
                activity.unregisterReceiver(smsReceiver);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        endCountDown();
    }

    /**
     * Bound to the thread that builds the dialog, so SDK results posted from other threads are
     * handled there. Returning false lets Handler fall through to its own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SUCCESS_GET_VERIFICATION_CODE) {
                showToast("验证码已发送...");
            } else if (msg.what == SUCCESS_SUBMIT_VERIFICATION_CODE) {
                showPwdDialog();
            } else if (msg.what == ERROR_SUBMIT_VERIFICATION_CODE) {
                showToast("验证码错误，请重新输入!");
            }
            return false;
        }
    });

    private EventHandler smsEventHandler = new EventHandler() {

        @Override
        public void afterEvent(int event, int result, Object data) {
            // Every result other than complete is reported as a wrong code, whether it came from
            // requesting or from submitting a code.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(SUCCESS_GET_VERIFICATION_CODE);
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(SUCCESS_SUBMIT_VERIFICATION_CODE);
                }
            } else {
                // 根据服务器返回的网络错误，给toast提示
                handler.sendEmptyMessage(ERROR_SUBMIT_VERIFICATION_CODE);
            }
        }

    };

    /**
     * Reacts to any change under the SMS provider by reading the inbox and copying a four-digit
     * run from the first returned message into the code field.
     */
    private class SmsObserver extends ContentObserver {
        public SmsObserver(Handler handler) {
            super(handler);
        }

        private String regular = "[0-9]{4}";

        @Override
        public void onChange(boolean selfChange) {
            // 收件箱
            StringBuilder sb = new StringBuilder();
            // Only the first row the query returns is used, in the provider's default order.
            Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null,
                    null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // The "body" prefix has no digits, so it cannot add a match of its own.
                    sb.append("body" + cursor.getString(cursor.getColumnIndex("body")));
                }
                cursor.close();
            }
            Pattern pattern = Pattern.compile(regular);
            Matcher matcher = pattern.matcher(sb);
            // Each match overwrites the previous one, so the last four-digit run wins. For
            // example, "code 1234, valid 5678" leaves 5678 in the field.
            while (matcher.find()) {
                et_phone_code.setText(matcher.group());
            }
            super.onChange(selfChange);
        }
    }

    // ---------------------------------------------------------------------------------- 其它

    private void judgeTime() {
        // Example: with an interval of 60000 ms and a code sent 20000 ms ago, the countdown
        // resumes at 40000 ms. Once the interval has passed, a new code is sent.
        long pre_time = TaTaLocal.getInstance().getPhoneCodeTime();
        long diff_time = System.currentTimeMillis() - pre_time;
        if (diff_time <= TaTaConstants.DEFAULT_INTERVAL) {
            startCountDown(TaTaConstants.DEFAULT_INTERVAL - diff_time);
        } else {
            sendPhoneCode();
        }
    }

    /**
     * The send time is saved before the SDK replies, so the wait applies even if the request
     * fails.
     */
    private void sendPhoneCode() {
        SMSSDK.getVerificationCode(countryCode, phone);
        TaTaLocal.getInstance().savePhoneCodeTime(System.currentTimeMillis());
        startCountDown(TaTaConstants.DEFAULT_INTERVAL);
    }

    /**
     * Ticks once per second. The button is disabled from the first tick until onFinish enables it
     * again.
     */
    private void startCountDown(long start_time) {
        endCountDown();
        countDownTimer = new CountDownTimer(start_time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_again.setEnabled(false);
                // Shows whole seconds left, truncated; for example, 59999 ms shows 59.
                btn_send_again.setText(String.valueOf(millisUntilFinished / 1000L));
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


    /**
     * Closing first releases this step's listeners and timer before the password step opens. The
     * password dialog is created once and reused.
     */
    private void showPwdDialog() {
        dismiss();
        if (registerStep2PwdDialog == null) {
            registerStep2PwdDialog = new RegisterStep2PwdDialog(activity);
        }
        registerStep2PwdDialog.show(phone, countryCode);
    }

}
