/*
 * Settings screen that opens child settings screens, shows and clears a cache directory, and logs
 * the user out. initViews wires the clickable rows, hides the change-password row for third-party
 * logins and points file at a directory named after the package on external storage, whose
 * formatted size is shown as the cache size. Clearing the cache deletes that directory and
 * recomputes the size. Logging out first asks the server; only a success code leads to logout,
 * which stops playback, clears the stored user ID and credentials, logs out of IM and finishes
 * with a result.
 */
package com.telvetro.tata.ui.setting;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYAcTrans;
import cn.zy.utils.ZYFile;
import cn.zy.volley.AuthFailureError;
import cn.zy.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.im.IMManager;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.setting.child.SettingChangePwdAC;
import com.telvetro.tata.ui.setting.child.SettingFeedBackAC;
import com.telvetro.tata.ui.setting.child.SettingNotificationAC;
import com.telvetro.tata.ui.user.UserMainFG;
import com.telvetro.tata.utils.TaTaFile;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置首页
 *
 */
@SetContentView(R.layout.ac_setting)
public class SettingMainAC extends TaTaAc {

    /**
     * Set to true on the intent handed back with UserMainFG.RESULT_CODE_SETTING when the user logs
     * out.
     */
    public static final String KEY_QUIT = "key_quit";

    @FindView
    private LinearLayout ll_cache_remover, ll_change_psd;

    @FindView
    private TextView tv_cache_number;

    /**
     * Assigned in initViews before getCache first runs; the clear-cache click reads it too.
     */
    private File
            file = null;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_back, getString(R.string.setting_title), null);
        setViewsClickByID(R.id.tv_change_psd, R.id.tv_new_notification, R.id.tv_feedback, R.id.tv_ablout_tata, R.id.ll_cache_remover, R.id.tv_login_out);

        ll_change_psd.setVisibility(TaTaLocal.getInstance().isThirdLoginState() ? View.GONE : View.VISIBLE);

        // Resolves to the external storage root, a separator, then the package name.
        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName());
        getCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_psd:
                startAc(SettingChangePwdAC.class, false);
                // Each navigation branch opens its screen and then records a SettingEvent carrying
                // that item's label as setting_type.
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "SettingEvent", "setting_type", "修改密码");
                break;
            case R.id.tv_new_notification:
                startAc(SettingNotificationAC.class, false);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "SettingEvent", "setting_type", "修改通知");
                break;
            case R.id.tv_feedback:
                startAc(SettingFeedBackAC.class, false);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "SettingEvent", "setting_type", "意见反馈");
                break;
            case R.id.tv_ablout_tata:
                TaTaIntent.getInstance().go2WebViewAc(activity, TaTaFile.getInstance().getFromAssets(activity, "about_tata.html"), getString(R.string.setting_about_tata), null, null, false);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "SettingEvent", "setting_type", "关于她她");
                break;
            case R.id.ll_cache_remover:
                // Deleting before getCache makes the shown size reflect the cleared directory.
                TaTaFile.getInstance().deleteFile(file);
                getCache();
                showToast(getString(R.string.setting_cache_remover));
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "SettingEvent", "setting_type", "清理缓存");
                break;
            case R.id.tv_login_out:
                // The event is recorded before the request, so it is counted even when the server
                // refuses the logout.
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "SettingEvent", "setting_type", "退出登录");
                loginOut();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * If the size lookup throws, the label falls back to the cache_zero string instead.
     */
    private void getCache() {
        try {
            tv_cache_number.setText(ZYFile.getInstance().getFormatFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
            tv_cache_number.setText(getString(R.string.cache_zero));
        }
    }

    private void loginOut() {
        // Only a success code in the response leads to local logout; otherwise the server's error
        // is shown and the user stays signed in.
        network(new TaTaStringRequest(0, "https://app2.service.example/base/account/logout", (TextView) findViewById(R.id.tv_login_out), new Response.Listener<String>() {
            public void onResponse(String response) {
                Base base = getGson().fromJson(response, new TypeToken<Base>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    showToast(getString(R.string.setting_login_out));
                    logout();
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        });
    }


    /**
     * Stops radio playback before clearing identity, then wipes the in-memory and persisted user
     * ID, account and password, logs out of IM, and only then finishes with the quit flag.
     */
    private void logout() {
        MobclickAgent.onEvent(activity, "UserLoginOut"); //友盟统计，用户手动登出

        RadioPlayHelper.getInstance().stopPlay(activity);

        TaTaApplication.USER_ID = null;
        TaTaLocal.getInstance().saveUserID(null);
        TaTaLocal.getInstance().saveUserAccount(null);
        TaTaLocal.getInstance().saveUserPwd(null);

        IMManager.getInstance().logout(null);

        intent.putExtra(KEY_QUIT, true);
        // Ends this screen, returning the intent with KEY_QUIT set under the setting result code.
        ZYAcTrans.finishMove(activity, intent, UserMainFG.RESULT_CODE_SETTING);
    }
}
