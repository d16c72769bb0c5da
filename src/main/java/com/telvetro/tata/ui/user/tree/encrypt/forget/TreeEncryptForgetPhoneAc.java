/*
 * Verifies the user's phone by SMS code before the tree password can be reset. Setup reads the
 * area code and number from the intent, shows the number masked and registers an SMSSDK event
 * handler. It then either resumes a pending resend countdown or sends a new code. Typing a
 * four-digit code submits it, and when the SDK reports acceptance the handler opens the
 * new-password screen. The send time is stored through TaTaLocal, so the two-minute wait holds
 * when this screen is reopened. onDestroy unregisters the handler and cancels the timer.
 */
package com.telvetro.tata.ui.user.tree.encrypt.forget;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.login.register.child.CountryCodeAC;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaTextWatcher;

@SetContentView(R.layout.ac_tree_encrypt_forget_phone)
public class TreeEncryptForgetPhoneAc extends TaTaFragmentAc {

    public static final String KEY_PHONE_CODE = "key_phone_code";

    public static final String KEY_PHONE = "key_phone";

    @FindView
    private EditText et_phone_code;

    @FindView
    private Button btn_get_phone_code;

    @FindView
    private TextView tv_phone;

    private String phoneCode;

    private String phone;

    private CountDownTimer countDownTimer;

    /**
     * SDK callbacks are posted with runOnUiThread, so toasts and navigation run on the main thread
     * whatever thread delivers the event. Any result other than -1 shows the wrong-code toast.
     */
    private EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == -1) {
                if (event == 2) { // verification code sent
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("验证码已发送...");
                        }
                    });
                } else if (event == 3) { // verification code accepted
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startAc(TreeEncryptForgetInputAc.class, true);
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("验证码错误，请重新输入!");
                    }
                });
            }
        }
    };

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.tree_encrypt_setting_phone), -1);

        setViewsClick(btn_get_phone_code);
        et_phone_code.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // submit automatically once the 4-digit code is complete
                if (s.toString().length() == 4) {
                    // Reads the field again rather than using s. The area code and phone come from
                    // fields assigned later in initViews, before any text can be typed.
                    SMSSDK.submitVerificationCode(phoneCode, phone, et_phone_code.getText().toString());
                }
            }
        });

        phoneCode = intent.getStringExtra(KEY_PHONE_CODE);
        phone = intent.getStringExtra(KEY_PHONE);
        // Masks the middle digits, so 13812345678 becomes 138****5678. The number must have at
        // least seven characters or substring throws.
        tv_phone.setText("+" + phoneCode + " " + phone.substring(0, 3) + "****" + phone.substring(7));


        SMSSDK.initSDK(activity, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET", false);
        SMSSDK.registerEventHandler(smsEventHandler);

        judgeTime();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_country_code) {
            TaTaIntent.getInstance().startMove(activity, new Intent(activity, CountryCodeAC.class), 1002);
        } else if (v.getId() == R.id.btn_get_phone_code) {
            sendPhoneCode();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Resumes the countdown from the last stored send time when that time is within two minutes,
     * and otherwise sends a code at once. For a code sent 45 s ago, diff_time is 45000 and the
     * timer restarts at 75000 ms.
     */
    private void judgeTime() {
        long pre_time = TaTaLocal.getInstance().getPhoneCodeTime();
        long diff_time = System.currentTimeMillis() - pre_time;
        if (diff_time <= 2 * 60 * 1000) {
            startCountDown(2 * 60 * 1000 - diff_time);
        } else {
            sendPhoneCode();
        }
    }

    private void sendPhoneCode() {
        SMSSDK.getVerificationCode(phoneCode, phone);
        // Stores the send time so judgeTime can check it on the next visit to this screen.
        TaTaLocal.getInstance().savePhoneCodeTime(System.currentTimeMillis());
        startCountDown(2 * 60 * 1000);
    }

    private void startCountDown(long start_time) {
        // Cancels any running timer first, so only one timer ever updates the button.
        endCountDown();
        countDownTimer = new CountDownTimer(start_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_phone_code.setEnabled(false);
                // Shows whole seconds left, rounded down, so 74999 ms shows 74.
                btn_get_phone_code.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btn_get_phone_code.setEnabled(true);
                btn_get_phone_code.setText("重新发送");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(smsEventHandler);
        endCountDown();
    }
}
