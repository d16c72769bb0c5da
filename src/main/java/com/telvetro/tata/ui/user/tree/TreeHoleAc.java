/*
 * Shows the user's secrets screen. It loads the user's config once when created, and again on
 * return from the password-setting flow. The loaded config decides three things: whether the plus
 * button can open the web page held in the config's bury URL, whether the unlock screen is
 * launched first, and whether a one-time dialog offers to set a password. The flag isGo2Setting
 * links the dialog's right button to onResume, so the config is re-fetched after setting. A failed
 * unlock returned through onActivityResult closes this screen.
 */
package com.telvetro.tata.ui.user.tree;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDensity;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.TreeConfig;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptUnlockAc;
import com.telvetro.tata.ui.user.tree.encrypt.setting.TreeEncryptSettingInputAc;
import com.telvetro.tata.ui.user.tree.encrypt.setting.TreeEncryptSettingPhoneAc;
import com.telvetro.tata.ui.user.tree.list.MySecretListAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaPermissionUtil;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.TwoBtnDialog;
import com.telvetro.tata.widget.TwoBtnDialog_New;

import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_tree_hole)
public class TreeHoleAc extends TaTaFragmentAc {

    public static final String KEY_TREE_HOLE_CONFIG = "key_tree_hole_config";

    @FindView
    private Button btn_title_right;

    @FindView
    private TextView tv_title, tv_tree_encrypt_hint;

    @FindView
    private ImageView iv_bg, iv_plus, iv_plus_hint_0;

    private TreeConfig treeConfig;

    private boolean isGo2Setting;

    /**
     * Runs before getTreeConfig: showNewFunctionAnim starts the looping hint animation right away,
     * while both clickable buttons stay disabled until the config request succeeds.
     */
    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_back_blue, null, getString(R.string.my_secrets));

        setViewsClick(btn_title_right, iv_plus);
        // Only the top padding of the title is changed, to a value ZYDensity derives from 27.6.
        // Left, right and bottom are set to zero.
        tv_title.setPadding(0, ZYDensity.getPaddingValue(activity, 27.6, false), 0, 0);

        showNewFunctionAnim();

        getTreeConfig();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is reset before reloading, so later resumes without a trip to the setting
        // screens don't re-fetch the config.
        if (isGo2Setting) {
            isGo2Setting = false;
            getTreeConfig();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                // 我的秘密
                startAc(MySecretListAc.class, false);
                break;
            case R.id.iv_plus:
                // treeConfig is only non-null after a successful load, because iv_plus is enabled
                // only then. An empty bury URL leaves the button doing nothing.
                if (!TextUtils.isEmpty(treeConfig.getBury_url())) {
                    // 需要相机和存储权限
                    if (TaTaPermissionUtil.getInstance().checkSelfPermissions(activity, Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        doCamera();
                    } else {
                        // Request code 1 is used when either permission is missing. doCamera is
                        // called here directly only when both camera and storage reads are already
                        // allowed.
                        TaTaPermissionUtil.getInstance().requestSelfPermissions(activity, 1,
                                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Opens the web view on the config's bury URL. The fixed title, content and flag arguments are
     * passed as they stand.
     */
    @Override
    public void doCamera() {
        TaTaIntent.getInstance().go2WebViewAc(activity, treeConfig.getBury_url(),
                "title", "content", "ss", false, true, null, false);
    }

    /**
     * Fetches the tree config with a GET request. It disables both buttons and shows the progress
     * dialog until the response arrives. On a network error or a non-success code the buttons stay
     * disabled and only a toast is shown. A null parsed body shows nothing beyond closing the
     * progress dialog.
     */
    public void getTreeConfig() {
        iv_plus.setEnabled(false);
        btn_title_right.setEnabled(false);

        showPD();
        TaTaStringRequest mTaTaStringRequest = new TaTaStringRequest(Request.Method.GET, "https://app2.treehole-api.example/treehole/index/config",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissPD();
                        Base<TreeConfig> base = getGson().fromJson(response, new TypeToken<Base<TreeConfig>>() {
                        }.getType());
                        if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            iv_plus.setEnabled(true);
                            btn_title_right.setEnabled(true);

                            treeConfig = base.getData();
                            // A non-empty has_pass list means a password already exists. Only
                            // need_pass equal to 1 then forces the unlock screen, and it also
                            // hides the encryption hint. An empty list leads to the set-password
                            // prompt instead.
                            if (treeConfig.getPass_state().getHas_pass().size() > 0) {
                                // 解锁
                                if (treeConfig.getPass_state().getNeed_pass() == 1) {
                                    tv_tree_encrypt_hint.setVisibility(View.GONE);
                                    TaTaIntent.getInstance().go2TreeEncryptUnlockAc(activity, treeConfig);
                                }
                            } else {
                                // 提示设置
                                showPwdHintDialog();
                            }
                        } else if (base != null) {
                            // A parsed body with a non-success code shows the server's error text.
                            // The buttons remain disabled, so the screen cannot be used until a
                            // later reload succeeds.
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
                // The only parameter is the user id. The map is passed through the base class's
                // encrypt before being sent.
                paramsMap.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(paramsMap);
            }
        };

        network(mTaTaStringRequest);
    }

    /**
     * Created lazily on first use and reused after that, so repeated reloads never stack several
     * dialogs.
     */
    private TwoBtnDialog_New pwdHintDialog;

    private void showPwdHintDialog() {
        // The stored flag is cleared before the dialog shows. The prompt therefore appears at most
        // once per time the flag is set, even if the user dismisses it or the screen reloads.
        if (TaTaLocal.getInstance().isShowTreeEncrypt()) {
            TaTaLocal.getInstance().saveShowTreeEncrypt(false);

            if (pwdHintDialog == null) {
                pwdHintDialog = new TwoBtnDialog_New(activity, "是否需要给树洞加密?", "以后再说", "去设置", new TwoBtnDialog.OnTwoBtnDialogClickListener() {

                    @Override
                    public void onRightBtnClick() {
                        pwdHintDialog.dismiss();

                        // Set before starting the setting screen so that onResume re-fetches the
                        // config on return and picks up the newly created password.
                        isGo2Setting = true;

                        // Users in third-party login state go to the phone-based setting screen
                        // first. Everyone else goes straight to the digit input screen.
                        if (TaTaLocal.getInstance().isThirdLoginState()) {
                            startAc(TreeEncryptSettingPhoneAc.class, false);
                        } else {
                            startAc(TreeEncryptSettingInputAc.class, false);
                        }
                    }

                    @Override
                    public void onLeftBtnClick() {
                        pwdHintDialog.dismiss();

                        // Declining leaves the inline encryption hint visible as a persistent
                        // reminder in place of the dialog.
                        tv_tree_encrypt_hint.setVisibility(View.VISIBLE);
                    }
                });
            }

            pwdHintDialog.show();
        }
    }

    private AnimatorSet animatorSet;

    /**
     * 新功能上线提示
     */
    private void showNewFunctionAnim() {
        // The three animators run together on iv_plus_hint_0 and each repeats forever. Every 1500
        // ms cycle fades from opaque to transparent while growing from 1x to 1.65x, then snaps
        // back.
        ObjectAnimator mAlphaAnimation = ObjectAnimator.ofFloat(iv_plus_hint_0, "alpha", 1f, 0f);
        mAlphaAnimation.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(iv_plus_hint_0, "scaleX", 1f, 1.65f);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(iv_plus_hint_0, "scaleY", 1f, 1.65f);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAlphaAnimation, scaleXAnim, scaleYAnim);
        animatorSet.setDuration(1500);
        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the error result from the unlock screen closes this screen. A success result, or
        // any other request code, leaves it open.
        if (requestCode == TreeEncryptUnlockAc.REQUEST_TREE_ENCRYPT_UNLOCK && resultCode == TreeEncryptUnlockAc.RESULT_TREE_ENCRYPT_UNLOCK_ERROR) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The set repeats infinitely, so it is cancelled here before the base teardown.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDestroy();
    }

}
