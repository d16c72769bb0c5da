/*
 * Dialog that shows the live-room notice, fetched from the notice endpoint, with a close button
 * and an enter button whose click is handed to the caller's listener. onCreate wires the views and
 * starts the first fetch. showDialog then either fetches again or reuses the content field.
 */
package com.telvetro.tata.ui.live.child;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LiveForecastDialog extends ZYDialog {

    /**
     * Cached notice text read by showDialog; while it is null or empty, each showDialog call
     * triggers a new fetch.
     */
    private String content;
    private TextView tv_content;
    private Button btn_enter_into;
    private ImageButton ibtn_close;

    /**
     * Caller's handler, called only for the enter button; it may be null.
     */
    private View.OnClickListener onClickListener;

    public LiveForecastDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forecast_dialog);
        tv_content = (TextView)findViewById(R.id.tv_content);
        btn_enter_into = (Button)findViewById(R.id.btn_enter_into);
        ibtn_close = (ImageButton)findViewById(R.id.ibtn_close);
        // Scrolling movement lets a long notice scroll inside the TextView instead of being cut
        // off.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        setViewsClick(ibtn_close, btn_enter_into);

        getLiveNotice();
    }

    /**
     * 直播公告
     */
    private void getLiveNotice(){
        network(new TaTaStringRequest("https://api.live-app.example/live/anchor/notice", new Response.Listener<String>() {
            @SuppressWarnings({ "unchecked" })
            @Override
            public void onResponse(String response) {
                // The TypeToken keeps the generic type so Gson builds Base<Map<String, String>>
                // rather than a raw map.
                Type type = new TypeToken<Base<Map<String, String>>>() {}.getType();
                Base<Map<String,String>> base = getGson().fromJson(response, type);
                if (base.getCode() == NetworkConstants.SUCCESS_CODE){
                    // The notice is read from the "content" key of the data map; if that key is
                    // absent, the text is set to null and shows empty.
                    String content = base.getData().get("content");
                    tv_content.setText(content);
                }else {
                    // On a non-success code the server's error is toasted and a fixed placeholder
                    // notice is shown instead.
                    showToast(base.getError());
                    tv_content.setText("直播公告！！！");
                }
            }

        }, new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // Only the current user id is sent, and the map goes through encrypt before the
                // request is built.
                return encrypt(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_enter_into){
            if (onClickListener != null)
                onClickListener.onClick(v);
        }
        // Every click, including the enter button after the listener runs, also reaches the base
        // class handler.
        super.onClick(v);
    }

    public void  showDialog(){
        // show() comes first so that onCreate has run and tv_content exists before it is written
        // below.
        show();
        if (TextUtils.isEmpty(content)){
            getLiveNotice();
        }else {
            tv_content.setText(content);
        }
    }
}
