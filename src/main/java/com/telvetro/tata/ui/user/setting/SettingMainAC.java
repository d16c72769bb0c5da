/*
 * Runs the settings screen: it sends row taps to other screens, shows the app version and the size
 * of the app's folder on external storage, logs the user out, and manages the tree-hole password
 * switch. The switch state comes from the config request made on each resume, which fills
 * treeConfig and the pass counters. onToggle then sends an enable request, starts a password setup
 * screen, or opens the unlock screen, whose result in onActivityResult decides whether the disable
 * request is sent. Each of the three requests attaches the user id through encrypt(). Server
 * results reach the switch and the change-password row only through changeToggleButton.
 */
package com.telvetro.tata.ui.user.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYAcTrans;
import cn.zy.utils.ZYFile;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.im.IMManager;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.TreeConfig;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.UserMainFG;
import com.telvetro.tata.ui.user.setting.child.SettingChangePwdAC;
import com.telvetro.tata.ui.user.setting.child.SettingFeedBackAC;
import com.telvetro.tata.ui.user.setting.child.SettingNotificationAC;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptUnlockAc;
import com.telvetro.tata.ui.user.tree.encrypt.setting.TreeEncryptSettingInputAc;
import com.telvetro.tata.ui.user.tree.encrypt.setting.TreeEncryptSettingPhoneAc;
import com.telvetro.tata.utils.TaTaFile;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.view.ToggleButton.ToggleButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * [设置] （TaTaAC）
 *
 * @see SettingChangePwdAC 修改密码
 * @see SettingNotificationAC 新消息通知
 * @see SettingFeedBackAC 意见反馈
 */
@SetContentView(R.layout.ac_setting)
public class SettingMainAC extends TaTaAc implements ToggleButton.OnToggleChanged {

    /**
     * [退出当前页面]
     */
    public static final String KEY_QUIT = "key_quit";

    /*控件实例区域*/
    @FindView
    private TextView tv_version, tv_cache_number;
    @FindView
    private LinearLayout ll_change_psd;
    /*私有变量区域*/
    private File cacheFile;
    /**
     * Set to true when the switch is turned off and back to false when it is turned on or the
     * unlock screen returns neither error nor success. While it is true, onResume skips the config
     * reload.
     */
    private boolean isDisablePwd;
    @FindView
    private ToggleButton switch_tree_encrypt;
    @FindView
    private LinearLayout ll_tree_change_pwd;
    /**
     * Null until the first config response succeeds. While it is null, the change-password tap and
     * turning the switch off do nothing.
     */
    private TreeConfig treeConfig;
    /**
     * Holds the number of entries in the config's has_pass list. Above zero means a password
     * already exists, so turning the switch on only needs the enable request.
     */
    private int treeHavePass;
    /**
     * Holds the config's need_pass flag. The switch shows on only when this equals 1 and
     * treeHavePass is above zero.
     */
    private int treeNeedPass;
    private String phone;
    private String phone_code;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.setting_title), null);
        setViewsClickByID(R.id.tv_change_psd, R.id.tv_new_notification, R.id.tv_feedback,
                R.id.tv_about_tata, R.id.ll_cache_remover, R.id.tv_login_out, R.id.tv_tree_change_pwd);
        //显示或隐藏修改密码界面
        ll_change_psd.setVisibility(TaTaLocal.getInstance().isThirdLoginState() ? View.GONE : View.VISIBLE);
        switch_tree_encrypt.setOnToggleChanged(this);
        getCurrentVersion();
        getCurrentCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isDisablePwd) {
            // This reload also refreshes the switch after the user comes back from the password
            // setup screens that onToggle starts.
            getTreeConfig();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_psd://修改密码
                startAc(SettingChangePwdAC.class, false);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity,
                        "SettingEvent", "setting_type", "修改密码");
                break;
            case R.id.tv_new_notification://修改通知
                startAc(SettingNotificationAC.class, false);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity,
                        "SettingEvent", "setting_type", "修改通知");
                break;
            case R.id.tv_tree_change_pwd://修改树洞密码
                if (treeConfig != null) {
                    TaTaIntent.getInstance().go2TreeEncryptChangeCheckAc(activity, treeConfig);
                }
                break;
            case R.id.tv_feedback:// 意见反馈
                startAc(SettingFeedBackAC.class, false);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity,
                        "SettingEvent", "setting_type", "意见反馈");
                break;
            case R.id.tv_about_tata:// 关于她她
                TaTaIntent.getInstance().go2WebViewAc(activity, getString(R.string.setting_about_tata_url),
                        getString(R.string.setting_about_tata), null, null, false);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity,
                        "SettingEvent", "setting_type", "关于她她");
                break;
            case R.id.ll_cache_remover://清理缓存
                // The size is measured again in the background after the delete, but the toast
                // appears at once, so the label can briefly show the old size.
                TaTaFile.getInstance().deleteFile(cacheFile);
                getCurrentCache();
                showToast(getString(R.string.setting_cache_remover));
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity,
                        "SettingEvent", "setting_type", "清理缓存");
                break;
            case R.id.tv_login_out://退出登录
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity,
                        "SettingEvent", "setting_type", "退出登录");
                // The event is recorded before the request, so it is counted even when the server
                // rejects the logout.
                loginOut();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {//开启树洞密码
            isDisablePwd = false;
            // For example, a config with two has_pass entries gives treeHavePass 2, so only access
            // is enabled again. With no entries, users signed in through a third party go to the
            // phone setup screen and everyone else goes to the password input screen.
            if (treeHavePass > 0) {//只需要开启访问权限
                doTreeEncrypt(true);
            } else if (TaTaLocal.getInstance().isThirdLoginState()) {//需要设置密码
                startAc(TreeEncryptSettingPhoneAc.class, false);
            } else {//需要设置密码
                startAc(TreeEncryptSettingInputAc.class, false);
            }
        } else {//关闭树洞密码
            // The disable request is not sent here. It waits for the unlock screen's result in
            // onActivityResult.
            isDisablePwd = true;
            if (treeConfig != null) {
                TaTaIntent.getInstance().go2TreeEncryptUnlockAc(activity, treeConfig);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 8898 turns the switch and the change-password row on. Result 8899 sends the
        // disable request. Any other result leaves them as they are until the config reloads on resume.
        if (requestCode == TreeEncryptUnlockAc.REQUEST_TREE_ENCRYPT_UNLOCK) {
            if (resultCode == TreeEncryptUnlockAc.RESULT_TREE_ENCRYPT_UNLOCK_ERROR) {
                changeToggleButton(true);
            } else if (resultCode == TreeEncryptUnlockAc.RESULT_TREE_ENCRYPT_UNLOCK_SUCCESS) {
                doTreeEncrypt(false);
            } else {
                isDisablePwd = false;
            }
        }
    }

    /**
     * [获取当前版本号]
     */
    private void getCurrentVersion() {
        // The version comes from the fixed text passed here, formatted into the current_version
        // string, not from the installed package.
        String version = getString(R.string.current_version, "3.3.4.2");
        tv_version.setText(version);
    }

    /**
     * [获取当前缓存大小]
     */
    private void getCurrentCache() {
        // The path is the package name as a folder under the external storage root. It is built
        // again on each call, and the cache-clear tap deletes this same file.
        cacheFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + getPackageName());
        AsyncTask<Object, Object, String> asyncTask = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object[] params) {
                // The cache_zero text is the fallback returned when measuring the folder throws.
                String size = getString(R.string.cache_zero);
                try {
                    size = ZYFile.getInstance().getFormatFileSize(cacheFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return size;
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the main thread, which is where the label can be updated.
                tv_cache_number.setText(s);
            }
        };
        asyncTask.execute();
    }

    /**
     * [关闭/开启树洞加密]
     *
     * @param is_enable true:开启  false：关闭
     */
    private void doTreeEncrypt(final boolean is_enable) {
        // onResponse closes the progress dialog. Failures go to the shared errorListener.
        showPD();
        String url = is_enable ? "https://api.app.example/treehole/index/enable-pass"
                : "https://api.app.example/treehole/index/disable-pass";
        network(new TaTaStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissPD();
                Base base = getGson().fromJson(response, new TypeToken<Base>() {
                }.getType());
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {//成功
                    // Only a success code moves the switch, to the requested state. An error code
                    // shows the server message, and a body that parses to null shows nothing.
                    changeToggleButton(is_enable);
                } else if (base != null) {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The uid map goes through encrypt before it is sent, the same as in the other two
                // requests.
                return encrypt(params);
            }
        });
    }

    /**
     * [获取树洞信息配置]
     */
    public void getTreeConfig() {
        showPD();
        network(new TaTaStringRequest(0, "https://api.app.example/treehole/index/config", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dismissPD();
                Base<TreeConfig> base = getGson().fromJson(response, new TypeToken<Base<TreeConfig>>() {
                }.getType());
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {//成功
                    treeConfig = base.getData();
                    TreeConfig.PassState pass_state = treeConfig.getPass_state();
                    treeHavePass = pass_state.getHas_pass().size();
                    treeNeedPass = pass_state.getNeed_pass();
                    phone = pass_state.getMobile();
                    phone_code = pass_state.getMobile_area();
                    // For example, one has_pass entry with need_pass 1 turns the switch on and
                    // shows the change-password row. need_pass 0 or an empty list turns both off.
                    changeToggleButton(treeHavePass > 0 && treeNeedPass == 1);
                } else if (base != null) {
                    showToast(base.getError());
                }
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other requests, a network failure here closes the progress dialog and
                // shows the no-network toast itself.
                dismissPD();
                showToast(R.string.no_network);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        });
    }

    /**
     * [改变Toggle状态和修改树洞密码项显示状态]
     */
    private void changeToggleButton(boolean on) {
        if (on) { // 开启
            // Each view changes only when its current state differs, so repeated calls with the
            // same value leave the views untouched.
            if (!switch_tree_encrypt.isToggleOn()) {
                switch_tree_encrypt.setToggleOn();
            }
            // isShown also checks the visibility of the ancestors, so this branch runs whenever
            // the row or one of its parents is hidden.
            if (!ll_tree_change_pwd.isShown()) {
                ll_tree_change_pwd.setVisibility(View.VISIBLE);
            }
        } else {//关闭
            if (switch_tree_encrypt.isToggleOn()) {
                switch_tree_encrypt.setToggleOff();
            }
            if (ll_tree_change_pwd.isShown()) {
                ll_tree_change_pwd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * [退出登陆]
     */
    private void loginOut() {
        // No progress dialog is shown here. The login-out TextView is handed to the request
        // together with the URL.
        network(new TaTaStringRequest(0, "https://api.app.example/base/account/logout",
                (TextView) findViewById(R.id.tv_login_out), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response, new TypeToken<Base>() {
                }.getType());
                // Like the other responses, a null body shows nothing.
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    showToast(getString(R.string.setting_login_out));
                    // Local state is cleared only after the server confirms the logout.
                    logout();
                } else if (base != null) {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        });
    }

    /**
     * [退出登录] 清空缓存
     */
    private void logout() {
        MobclickAgent.onEvent(activity, "UserLoginOut");//统计退出登陆人数
        // Playback stops and the stored user ID, account and password are set to null before the
        // screen closes.
        RadioPlayHelper.getInstance().stopPlay(activity);
        // 清空application的用户ID
        TaTaApplication.USER_ID = null;
        TaTaLocal.getInstance().saveUserID(null);
        TaTaLocal.getInstance().saveUserAccount(null);
        TaTaLocal.getInstance().saveUserPwd(null);
        IMManager.getInstance().logout(null);
        // KEY_QUIT is put on the intent this activity holds and returned with
        // UserMainFG.RESULT_CODE_SETTING through ZYAcTrans.finishMove, which lets the receiving
        // screen see that the user logged out.
        intent.putExtra(KEY_QUIT, true);
        ZYAcTrans.finishMove(activity, intent, UserMainFG.RESULT_CODE_SETTING);
    }

}
