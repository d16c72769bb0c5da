/*
 * First registration step: collects a phone number and a country code, asks the server whether the
 * number can be used, and on success hands both to the code-verification dialog. Tapping the
 * country-code button opens a picker activity for a result. The chosen code comes back through
 * setCountryCode, which stores it as the button's tag. showCodeDialog later reads that tag, and it
 * reuses one step-1 dialog across attempts.
 */
package com.telvetro.tata.ui.login.register;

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
import com.android.volley.Request;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.ui.login.register.child.CountryCodeAC;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterStep0PhoneDialog extends ZYDialog {
    private EditText et_phone;
    private Button btn_country_code;

    /**
     * Created lazily in showCodeDialog and kept, so a repeated successful check reopens the same
     * dialog instead of building a new one.
     */
    private RegisterStep1CodeDialog registerStep1CodeDialog;

    public RegisterStep0PhoneDialog(Activity activity) {
        super(activity, R.style.dialog_style_trans_rotate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard together with the dialog and resizes the window so the phone field
        // stays visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_register_phone);
        initViews();
    }

    private void initViews() {
        et_phone = (EditText) findViewById(R.id.et_phone);

        btn_country_code = (Button) findViewById(R.id.btn_country_code);

        setViewsClickByID(R.id.ibtn_close, R.id.btn_country_code, R.id.btn_send_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_country_code:
                // Started for a result using the request code declared on LoginAc. The result is
                // delivered to the activity, not to this dialog, so the activity must call
                // setCountryCode.
                TaTaIntent.getInstance().startMove(activity, new Intent(activity, CountryCodeAC.class),
                        LoginAc.REQUEST_REGISTER_COUNTRY_CODE);
                break;

            case R.id.btn_send_code:
                checkMobile(et_phone.getText().toString());
                break;

            // Any other id, here the close button, is left to the base class.
            default:
                super.onClick(v);
                break;
        }
    }

    // ---------------------------------------------------------------------------------- 网络请求类

    /**
     * 注册-检查手机号码
     */
    @SuppressWarnings("unchecked")
    private void checkMobile(final String phone) {
        // An empty field shows a toast and sends nothing; any other text goes to the server as
        // typed.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else {
            network(new TaTaStringRequest(Request.Method.GET,
                    "https://api.example/base/account/check-mobile", new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    Base base = (Base) getGson().fromJson(arg0, new TypeToken<Base>() {
                    }.getType());
                    // Only the success code moves on to the next step; any other code shows the
                    // error text the server returned.
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        showCodeDialog();
                    } else {
                        showToast(base.getError());
                    }
                }
            }, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mobile", phone);
                    // The parameter map goes through the base class's encrypt before the request
                    // sends it.
                    return encrypt(map);
                }
            });
        }
    }

    // ---------------------------------------------------------------------------------- 其它

    private void showCodeDialog() {
        // This dialog closes before the next one opens, so only one registration step is visible
        // at a time.
        dismiss();
        if (registerStep1CodeDialog == null) {
            registerStep1CodeDialog = new RegisterStep1CodeDialog(activity);
        }
        // The country code is read from the button tag, not from the label, because the label
        // carries a leading plus.
        registerStep1CodeDialog.show(btn_country_code.getTag().toString(), et_phone.getText().toString());
    }

    /**
     * Example: "86" gives the label "+86" and the tag "86".
     */
    public void setCountryCode(String country_code) {
        btn_country_code.setText("+" + country_code);
        btn_country_code.setTag(country_code);
    }
}
