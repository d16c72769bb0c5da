/*
 * Verifies a phone number before the password is set. The user picks a country code, requests an
 * SMS code for the entered number, and the code is submitted automatically as soon as 4 characters
 * are typed. SDK callbacks come to one event handler, which always moves to the UI thread before
 * showing toasts or opening the password input step. The handler is registered in initViews and
 * unregistered, with the countdown cancelled, in onDestroy.
 */
package com.telvetro.tata.ui.user.tree.encrypt.setting;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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
import com.telvetro.tata.utils.TaTaTextWatcher;

/**
 * 第三方登录的用户设置树洞密码前先验证手机号，验证通过进入密码输入
 */
@SetContentView(R.layout.ac_tree_encrypt_setting_phone)
public class TreeEncryptSettingPhoneAc extends TaTaFragmentAc {

    @FindView
    private TextView tv_country_code;
    @FindView
    private EditText et_phone;
    @FindView
    private EditText et_phone_code;
    @FindView
    private Button btn_get_phone_code;

    /**
     * Used until the country picker returns another code, and shown with a leading plus.
     */
    private String phoneCode = "86";
    /**
     * Captured only when a code is requested. Submission uses this value, so typing a code first
     * sends nothing, and editing the number afterwards does not change which number is checked.
     */
    private String phone;
    private CountDownTimer countDownTimer;

    private EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A result of -1 takes the success path: event 2 shows the code-sent toast and
                    // event 3 opens the input step. Any other result, for any event, shows the
                    // wrong-code toast.
                    if (result == -1) {
                        if (event == 2) {
                            showToast("验证码已发送...");
                        } else if (event == 3) {
                            startAc(TreeEncryptSettingInputAc.class, true);
                        }
                    } else {
                        showToast("验证码错误，请重新输入!");
                    }
                }
            });
        }
    };

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.tree_encrypt_setting_phone), -1);
        setViewsClick(tv_country_code, btn_get_phone_code);
        tv_country_code.setText("+" + phoneCode);
        et_phone_code.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so a submit fires each time the text reaches exactly 4
                // characters. Deleting one and retyping it submits again.
                if (s.toString().length() == 4 && !TextUtils.isEmpty(phone)) {
                    SMSSDK.submitVerificationCode(phoneCode, phone, s.toString());
                }
            }
        });
        // The SDK is initialized before the handler is registered, and both happen before any
        // button can be tapped.
        SMSSDK.initSDK(activity, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET", false);
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_country_code) {
            // Request code 1002 links the picker's answer to onActivityResult below.
            TaTaIntent.getInstance().startMove(activity, new Intent(activity, CountryCodeAC.class), 1002);
        } else if (v.getId() == R.id.btn_get_phone_code) {
            phone = et_phone.getText().toString().trim();
            // An empty number neither requests a code nor starts the countdown.
            if (!TextUtils.isEmpty(phone)) {
                SMSSDK.getVerificationCode(phoneCode, phone);
                startCountDown();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current country code is replaced only when the picker returns a non-null code.
        if (requestCode == 1002 && data != null && data.getStringExtra(CountryCodeAC.KEY_COUNTRY_CODE) != null) {
            phoneCode = data.getStringExtra(CountryCodeAC.KEY_COUNTRY_CODE);
            tv_country_code.setText("+" + phoneCode);
        }
    }

    private void startCountDown() {
        // The previous timer is cancelled so two timers never write to the same button.
        if (countDownTimer != null) countDownTimer.cancel();
        // Two minutes with one-second ticks. The button shows whole seconds left, for example
        // 45000 ms left shows 45, and stays disabled until onFinish.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_phone_code.setEnabled(false);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SDK callbacks into this screen, and the cancel stops ticks from
        // touching its button.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
