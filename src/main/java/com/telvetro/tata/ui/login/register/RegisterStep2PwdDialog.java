/*
 * Final registration step: takes a password, checks its length, and posts the registration with
 * the values handed over by show. On success it stores the returned user data locally and logs an
 * analytics event. It then signs out any current IM user before signing in the new one, and opens
 * the home screen only after the IM login succeeds. The checkbox switches the field between hidden
 * and clear-text display.
 */
package com.telvetro.tata.ui.login.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.telvetro.im.IMCallBack;
import com.telvetro.im.IMConstants;
import com.telvetro.im.IMManager;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Register;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterStep2PwdDialog extends ZYDialog implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * The bounds are inclusive: lengths 6 through 20 pass.
     */
    private final int PASSWORD_MIN_LENGTH = 6, PASSWORD_MAX_LENGTH = 20;

    private EditText et_pwd;
    private CheckBox cb_show;
    private Button btn_confirm;

    public RegisterStep2PwdDialog(Activity activity) {
        super(activity, R.style.dialog_style_trans_rotate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGravityBottom();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
            case R.id.ibtn_close:
                dismiss();
                break;

            case R.id.btn_confirm:
                register(et_pwd.getText().toString());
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
    }

    // ---------------------------------------------------------------------------------- 网络请求类

    /**
     * 注册
     */
    @SuppressWarnings("unchecked")
    private void register(final String user_pwd) {
        // Empty input gets its own message before the length check.
        if (TextUtils.isEmpty(user_pwd)) {
            showToast("密码不能为空");
        } else if ((user_pwd.length() < PASSWORD_MIN_LENGTH) || (user_pwd.length() > PASSWORD_MAX_LENGTH)) {
            showToast(String.format("密码长度请控制在%1$d~%2$d之间",
                    PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH));
        } else {
            network(new TaTaStringRequest("https://api.example/base/account/register", findViewById(R.id.btn_confirm), new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    Base<Register> base = getGson().fromJson(arg0, new TypeToken<Base<Register>>() {
                    }.getType());
                    // On success, the local store gets the uid and identity fields from the
                    // response, the phone as the account, and the password as typed.
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        UserInfo userInfo = base.getData().getUser_info();
                        TaTaLocal.getInstance().
                                saveUserID(userInfo.getUid()).
                                saveUserAccount(phone).
                                saveUserPwd(user_pwd).
                                saveUserIdentity(userInfo.getIdentity_info().getUser_identity()).
                                saveUserIdentityAlias(userInfo.getIdentity_info().getUser_identity_alias());
                        userInfo.save();

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userInfo.getUid());
                        // Records a registration event keyed by the new uid.
                        MobclickAgent.onEvent(activity, "UserRegisterStepTwo", map);

                        // The home screen opens only at the end of this chain, once the IM login
                        // reports success.
                        logoutIM(userInfo.getUid(), userInfo.getIm_sign());
                    } else {
                        showToast(base.getError());
                    }
                }
            }, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("login", phone);
                    map.put("phone_code", phone_code);
                    // The password is sent as the result of ZYEncrypt.encrypt2MD5_32, not as
                    // typed.
                    map.put("password", ZYEncrypt.encrypt2MD5_32(user_pwd));
                    // The country is read from the local store, not from this dialog's fields.
                    map.put("country", TaTaLocal.getInstance().getPhoneCountry());
                    map.put("api_key", "Android");
                    map.put("device", PushAgent.getInstance(activity).getRegistrationId());
                    map.put("province", TaTaApplication.PROVINCE);
                    map.put("city", TaTaApplication.CITY);
                    // Location values come from static application fields and are converted to
                    // text.
                    map.put("longitude", String.valueOf(TaTaApplication.LONGITUDE));
                    map.put("latitude", String.valueOf(TaTaApplication.LATITUDE));
                    map.put("promote_channel", "Baidu_S_Keyword");
                    return encrypt(map);
                }
            });
        }
    }

    // ---------------------------------------------------------------------------------- IM

    // 退出当前的账号
    private void logoutIM(final String identity, final String im_sign) {
        // With no logged-in IM user, logout is skipped and login runs directly.
        if (TextUtils.isEmpty(IMManager.getInstance().getLoginUser())) {
            loginIM(identity, im_sign);
        } else {
            IMManager.getInstance().logout(new IMCallBack() {
                @Override
                public void onCode(int im_code, String im_message) {
                    // If logout reports any other code, login is not attempted and no message is
                    // shown.
                    if (im_code == IMConstants.LOGOUT_SUCCESS) {
                        loginIM(identity, im_sign);
                    }
                }
            });
        }
    }

    // 聊天室登陆
    private void loginIM(String identity, String im_sign) {
        IMManager.getInstance().login(identity, im_sign, new IMCallBack() {
            @Override
            public void onCode(int im_code, String im_message) {
                if (im_code == IMConstants.LOGIN_SUCCESS) {
                    startAc(HomeAc.class, true);
                } else {
                    // Any failure code shows the message text passed back by IM.
                    showToast("登陆失败: " + im_message);
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------- 其它

    private String phone, phone_code, countryCode;

    /**
     * Must be called before confirm is tapped, because getParams and the success path read the
     * phone and phone_code fields stored here.
     */
    public void show(String phone, String phone_code) {
        super.show();
        this.phone = phone;
        this.phone_code = phone_code;
    }
}
