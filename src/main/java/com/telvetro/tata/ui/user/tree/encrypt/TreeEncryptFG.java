/*
 * Implements the four-dot digit password pad shared by the unlock, set, change and forget flows.
 * KEY_ENCRYPT_TYPE in the arguments picks one of eight modes. The text watcher feeds each edit to
 * checkPwd, which fills the dots and acts once four characters are in. That action either opens
 * the next confirm step with the digits entered so far, or sends an unlock, create or change
 * request with SHA-1 hashed passwords. Every outcome that ends the step goes through finishAc,
 * which hands a hint string and a result code back to the host activity.
 */
package com.telvetro.tata.ui.user.tree.encrypt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.utils.ZYEncrypt;
import cn.zy.utils.ZYSoftKeyboard;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaTextWatcher;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.HashMap;
import java.util.Map;

public class TreeEncryptFG extends TaTaFragment {

    public static final String KEY_OLD_TREE_PWD = "key_old_tree_pwd";
    public static final String KEY_PREV_TREE_PWD = "key_prev_tree_pwd";
    public static final String KEY_ENCRYPT_TYPE = "key_encrypt_type";

    /**
     * Modes come in pairs of an input step followed by a confirm step, plus the unlock and
     * change-check modes. Unlocking is 0, which is also what a missing argument yields.
     */
    public static final int ENCRYPT_TYPE_UNLOCKING = 0;
    public static final int ENCRYPT_TYPE_SETTING_INPUT = 1;
    public static final int ENCRYPT_TYPE_SETTING_CONFIRM = 2;
    public static final int ENCRYPT_TYPE_CHANGE_CHECK = 3;
    public static final int ENCRYPT_TYPE_CHANGE_INPUT = 4;
    public static final int ENCRYPT_TYPE_CHANGE_CONFIRM = 5;
    public static final int ENCRYPT_TYPE_FORGET_INPUT = 6;
    public static final int ENCRYPT_TYPE_FORGET_CONFIRM = 7;

    public static final String KEY_TREE_PWD_ERROR_HINT = "key_tree_pwd_error_hint";

    @FindView
    private EditText et_pwd;

    @FindView
    private TextView tv_hint, tv_error_hint;

    @FindView
    private ImageView iv_point_0, iv_point_1, iv_point_2, iv_point_3;

    /**
     * Read once in onActivityCreated. Both checkPwd and the unlock response branch on it.
     */
    private int currentEncryptType;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_tree_encrypt;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setViewsClickByID(R.id.rl_tree_pwd);

        // Fires on every change, including the programmatic clears done with setText(null). Those
        // re-run checkPwd with an empty string and hide all four dots.
        et_pwd.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkPwd(s.toString());
            }
        });

        // Bundle.getInt returns 0 when the key is absent, so a fragment created without this
        // argument behaves as the unlock screen.
        currentEncryptType = getArguments().getInt(KEY_ENCRYPT_TYPE);

        if (currentEncryptType == ENCRYPT_TYPE_SETTING_INPUT) {
            tv_hint.setText("请输入4位数字密码");
        } else if (currentEncryptType == ENCRYPT_TYPE_SETTING_CONFIRM) {
            tv_hint.setText("请再输入一次");
        } else if (currentEncryptType == ENCRYPT_TYPE_CHANGE_CHECK) {
            tv_hint.setText("请输入4位数字旧密码");
        } else if (currentEncryptType == ENCRYPT_TYPE_CHANGE_INPUT) {
            tv_hint.setText("请输入4位数字新密码");
        } else if (currentEncryptType == ENCRYPT_TYPE_CHANGE_CONFIRM) {
            tv_hint.setText("请再输入一次");
        } else if (currentEncryptType == ENCRYPT_TYPE_FORGET_INPUT) {
            tv_hint.setText("请输入4位数字密码");
        } else if (currentEncryptType == ENCRYPT_TYPE_FORGET_CONFIRM) {
            tv_hint.setText("请再输入一次");
        } else {
            // Every mode not listed above, the unlock mode included, gets white hint text with the
            // unlock prompt.
            tv_hint.setTextColor(getResources().getColor(R.color.white));
            tv_hint.setText("请输入树洞密码");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, the input is wiped and the keyboard reopened, so
        // stale digits from an earlier step never carry over.
        if (!isHidden()) {
            et_pwd.setText(null);
            ZYSoftKeyboard.show(activity, et_pwd);
        }
    }

    /**
     * Clears the input before showing the message. The message stays until the next typed
     * character hides it in checkPwd.
     */
    public void showErrorHint(String errorHint) {
        et_pwd.setText(null);
        tv_error_hint.setVisibility(View.VISIBLE);
        tv_error_hint.setText(errorHint);
    }

    private void checkPwd(String pwd) {
        char[] chars = pwd.toCharArray();

        // Each dot shows when the input has more characters than its index. For example "12" shows
        // dots 0 and 1 and hides dots 2 and 3.
        iv_point_0.setVisibility(chars.length > 0 ? View.VISIBLE : View.GONE);
        iv_point_1.setVisibility(chars.length > 1 ? View.VISIBLE : View.GONE);
        iv_point_2.setVisibility(chars.length > 2 ? View.VISIBLE : View.GONE);
        iv_point_3.setVisibility(chars.length > 3 ? View.VISIBLE : View.GONE);

        // The error hint is hidden only when typing starts. An empty input, such as after a clear,
        // keeps any error visible.
        if (chars.length > 0) {
            tv_error_hint.setVisibility(View.GONE);
        }

        // The fourth character triggers the mode's action. Confirm modes receive the earlier entry
        // through KEY_PREV_TREE_PWD, and change modes receive the old password through
        // KEY_OLD_TREE_PWD.
        if (chars.length > 3) {
            if (currentEncryptType == ENCRYPT_TYPE_SETTING_INPUT) {
                // 设置密码
                TaTaIntent.getInstance().go2TreeEncryptSettingConfirmAc(activity, pwd);
            } else if (currentEncryptType == ENCRYPT_TYPE_SETTING_CONFIRM) {
                // 保存密码
                createTreePwd(pwd);
            } else if (currentEncryptType == ENCRYPT_TYPE_CHANGE_CHECK) {
                // 检测旧密码
                unlockTreePwd(pwd);
            } else if (currentEncryptType == ENCRYPT_TYPE_CHANGE_INPUT) {
                // 修改密码
                String old_pwd = getArguments().getString(KEY_OLD_TREE_PWD);
                // Both the verified old password and the new one are forwarded, because the
                // confirm step needs the old one for its change request.
                TaTaIntent.getInstance().go2TreeEncryptChangeConfirmAc(activity, old_pwd, pwd);
            } else if (currentEncryptType == ENCRYPT_TYPE_CHANGE_CONFIRM) {
                // 修改密码
                changeTreePwd(pwd);
            } else if (currentEncryptType == ENCRYPT_TYPE_FORGET_INPUT) {
                // 重置密码
                TaTaIntent.getInstance().go2TreeEncryptForgetConfirmAc(activity, pwd);
            } else if (currentEncryptType == ENCRYPT_TYPE_FORGET_CONFIRM) {
                // 重置密码
                createTreePwd(pwd);
            } else {
                // 解锁
                unlockTreePwd(pwd);
            }
        }
    }

    /**
     * Verifies the typed password with the server. Only the unlocking and change-check modes use
     * it. In unlocking mode, success ends the host with RESULT_TREE_ENCRYPT_UNLOCK_SUCCESS. In
     * change-check mode, success moves on to entering the new password, passing the old one in
     * plain form.
     */
    public void unlockTreePwd(final String pwd) {
        showPD();
        TaTaStringRequest mTaTaStringRequest = new TaTaStringRequest("https://app2.treehole-api.example/treehole/index/unlock",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissPD();

                        Base base = getGson().fromJson(response, new TypeToken<Base>() {
                        }.getType());
                        if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            if (currentEncryptType == ENCRYPT_TYPE_UNLOCKING) {
                                tv_error_hint.setVisibility(View.GONE);
                                finishAc(TreeEncryptUnlockAc.RESULT_TREE_ENCRYPT_UNLOCK_SUCCESS, "密码匹配");
                            } else if (currentEncryptType == ENCRYPT_TYPE_CHANGE_CHECK) {
                                // 修改密码
                                TaTaIntent.getInstance().go2TreeEncryptChangeInputAc(activity, pwd);
                            }
                        } else {
                            // A refused password, or an unparsable body, clears the input and
                            // shows the layout's default error text so the user can retry at once.
                            et_pwd.setText(null);
                            tv_error_hint.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast(R.string.no_network);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uid", TaTaApplication.getInstance().getUserId_2());
                paramsMap.put("modus", "digital");
                // Only a hash of the digits is sent, and it goes through the base encrypt step
                // together with the uid and the fixed digital modus.
                paramsMap.put("modus_pass", ZYEncrypt.encrypt2SHA1(pwd));
                return encrypt(paramsMap);
            }
        };

        network(mTaTaStringRequest);
    }

    public void createTreePwd(final String pwd) {
        String prev_pwd = getArguments().getString(KEY_PREV_TREE_PWD);
        // Confirmation is checked locally before any request is sent. For example, a previous
        // entry of "1234" and a typed "1243" finish the host with result code 11223 and the
        // mismatch hint. A missing previous entry is treated the same way.
        if (TextUtils.isEmpty(prev_pwd) || !pwd.equals(prev_pwd)) {
            finishAc(11223, "密码不匹配 ，请在试一次");
            return;
        }

        showPD();
        TaTaStringRequest mTaTaStringRequest = new TaTaStringRequest("https://app2.treehole-api.example/treehole/index/create-pass",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissPD();

                        Base base = getGson().fromJson(response, new TypeToken<Base>() {
                        }.getType());
                        // Success returns result code 11224. A non-success code only shows a toast
                        // and leaves this step open, and the input is not cleared.
                        if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            finishAc(11224, "密码匹配");
                        } else if (base != null) {
                            showToast(base.getError());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast(R.string.no_network);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uid", TaTaApplication.getInstance().getUserId_2());
                paramsMap.put("modus", "digital");
                paramsMap.put("modus_pass", ZYEncrypt.encrypt2SHA1(pwd));
                return encrypt(paramsMap);
            }
        };

        network(mTaTaStringRequest);
    }

    public void changeTreePwd(final String pwd) {
        final String old_pwd = getArguments().getString(KEY_OLD_TREE_PWD);

        String prev_pwd = getArguments().getString(KEY_PREV_TREE_PWD);
        // Same local confirmation check as in createTreePwd, run before the old password is used.
        if (TextUtils.isEmpty(prev_pwd) || !pwd.equals(prev_pwd)) {
            finishAc(11223, "密码不匹配 ，请在试一次");
            return;
        }

        showPD();
        TaTaStringRequest mTaTaStringRequest = new TaTaStringRequest("https://app2.treehole-api.example/treehole/index/change-pass",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissPD();

                        Base base = getGson().fromJson(response, new TypeToken<Base>() {
                        }.getType());
                        if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            finishAc(11224, "密码匹配");
                        } else if (base != null) {
                            showToast(base.getError());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast(R.string.no_network);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uid", TaTaApplication.getInstance().getUserId_2());
                paramsMap.put("modus", "digital");
                paramsMap.put("modus_pass", ZYEncrypt.encrypt2SHA1(pwd));
                // The server gets both hashes, the new password as modus_pass and the old one as
                // old_modus_pass.
                paramsMap.put("old_modus_pass", ZYEncrypt.encrypt2SHA1(old_pwd));
                return encrypt(paramsMap);
            }
        };

        network(mTaTaStringRequest);
    }

    /**
     * Hides the keyboard before the activity closes. The hint is stored under
     * KEY_TREE_PWD_ERROR_HINT for success and failure alike, so the caller must tell them apart by
     * result code.
     */
    private void finishAc(int result_code, String error_hint) {
        ZYSoftKeyboard.hide(activity, et_pwd);
        Intent intent = new Intent();
        intent.putExtra(KEY_TREE_PWD_ERROR_HINT, error_hint);
        activity.setResult(result_code, intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere on the pad area reopens the keyboard for the input field.
            case R.id.rl_tree_pwd:
                ZYSoftKeyboard.show(activity, et_pwd);
                break;
        }
    }
}
