/*
 * Lets the user change their password. initViews routes btn_issue to onClick, which runs checkPwd
 * and, only if it passes, calls changePwd with the trimmed old and new passwords. changePwd posts
 * the uid, the stored account, and both passwords passed through ZYEncrypt.encrypt2MD5_32, with
 * the whole map wrapped by encrypt. On a success code the new password is saved through TaTaLocal,
 * the screen closes and a "UserChangePassword" event is logged; any other code shows the server's
 * error text.
 */
package com.telvetro.tata.ui.user.setting.child;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYEncrypt;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 更改密码
 */
@SetContentView(R.layout.ac_setting_change_pwd)
public class SettingChangePwdAC extends TaTaAc {

    /**
     * Lower bound on the trimmed new password's length, e.g. "abc12" (5) fails and "abc123" (6)
     * passes; the number is also spliced into the error toast.
     */
    private static final int PWD_MIN_LENGTH = 6;
    @FindView
    private EditText et_change_psd_old_psd;
    @FindView
    private EditText et_change_psd_new_psd;
    @FindView
    private Button btn_issue;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.setting_change_password), null);
        // Only btn_issue is routed to this class's onClick; other ids fall through to
        // super.onClick.
        setViewsClickByID(R.id.btn_issue);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_issue:
                if (checkPwd()) {
                    // Both fields are read and trimmed exactly as checkPwd did, so the request
                    // sends the same strings that were validated.
                    changePwd(et_change_psd_old_psd.getText().toString().trim(), et_change_psd_new_psd.getText().toString().trim());
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * desc: 更改密码
     */
    private void changePwd(final String old, final String newPwd) {
        TaTaStringRequest changePwdRequest = new TaTaStringRequest("https://app2.social-app.example/user/center/update-password", btn_issue, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is decided only by comparing the parsed code with
                // NetworkConstants.SUCCESS_CODE; the body's other fields are not used here.
                Base base = getGson().fromJson(response, new TypeToken<Base>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    showToast(getString(R.string.setting_show_toast_change_pwd_success));
                    // The trimmed new password is stored as typed, not as the hashed value sent to
                    // the server.
                    TaTaLocal.getInstance().saveUserPwd(newPwd);
                    finish();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("uid", TaTaApplication.getInstance().getUserId_2());
                    MobclickAgent.onEvent(activity, "UserChangePassword", map);
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("login", TaTaLocal.getInstance().getUserAccount());
                // Volley calls getParams when it builds the request body, so hashing and the
                // encrypt wrapper happen then, not when changePwd runs.
                params.put("password", ZYEncrypt.encrypt2MD5_32(old));
                params.put("new_password", ZYEncrypt.encrypt2MD5_32(newPwd));
                return encrypt(params);
            }
        };
        network(changePwdRequest);
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast, e.g. old "abc" and new
     * "abc" get the "different" message, not the length one; the length rule applies only to the
     * new password.
     */
    private boolean checkPwd() {
        boolean result = false;
        String oldPwd = et_change_psd_old_psd.getText().toString().trim();
        String newPwd = et_change_psd_new_psd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            showToast(getString(R.string.setting_show_toast_change_pwd_none_old_pwd));
        } else if (TextUtils.isEmpty(newPwd)) {
            showToast(getString(R.string.setting_show_toast_change_pwd_none_new_pwd));
        } else if (oldPwd.equals(newPwd)) {
            showToast(getString(R.string.setting_show_toast_change_pwd_different_pwd));
        } else if (newPwd.length() < PWD_MIN_LENGTH) {
            showToast(getString(R.string.setting_show_toast_change_pwd_pwd_length_error) + PWD_MIN_LENGTH + getString(R.string.setting_show_toast_change_pwd_location));
        } else {
            result = true;
        }
        return result;
    }
}
