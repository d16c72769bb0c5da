/*
 * Sends free-text user feedback. The title bar's right button (labelled as submit in initViews)
 * triggers onClick, which runs checkFeedback and then submitFeedback with the trimmed text.
 * submitFeedback posts a fixed api_key, the uid and the text through encrypt; on a success code it
 * shows a toast, closes the screen and logs a "UserFeedback" event, otherwise it shows the
 * server's error text.
 */
package com.telvetro.tata.ui.user.setting.child;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 反馈
 */
@SetContentView(R.layout.ac_setting_feedback)
public class SettingFeedBackAC extends TaTaAc {

    @FindView
    private EditText et_feedback_content;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.setting_feedback), getString(R.string.setting_feedback_submit));
        // Submission is bound to the title bar's right button rather than a button in the layout.
        setViewsClickByID(R.id.btn_title_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                if (checkFeedback()) {
                    submitFeedback(et_feedback_content.getText().toString().trim());
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * desc: 提交反馈
     */
    private void submitFeedback(final String feedback) {
        // The same title-bar button is looked up by id and cast to TextView so it can be handed to
        // the request.
        TaTaStringRequest submitFeedback = new TaTaStringRequest("https://app2.social-app.example/base/feedback/index", (TextView) findViewById(R.id.btn_title_right), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response, new TypeToken<Base>() {
                }.getType());
                // Only a code equal to NetworkConstants.SUCCESS_CODE counts as success; any other
                // code shows base.getError().
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    showToast(getString(R.string.setting_show_toast_feedback));
                    finish();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("uid", TaTaApplication.getInstance().getUserId_2());
                    // The analytics event carries the full feedback text along with the uid.
                    map.put("feedback", feedback);
                    MobclickAgent.onEvent(activity, "UserFeedback", map);
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The fixed "Android" api_key is sent with uid and feedback, and the map goes
                // through encrypt before Volley uses it as the body.
                params.put("api_key", "Android");
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("feedback", feedback);
                return encrypt(params);
            }
        };
        network(submitFeedback);
    }

    /**
     * Whitespace-only input trims to empty, so "   " shows the no-feedback toast and returns
     * false.
     */
    private boolean checkFeedback() {
        boolean result;
        String feedback = et_feedback_content.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            showToast(getString(R.string.setting_show_toast_no_feedback_error));
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
