/*
 * Volley string request with a 10-second timeout and no retries, form-encoded UTF-8 parameters and
 * an optional view that stays disabled, and may show other text, until a reply or an error
 * arrives. Subclasses override getParams and usually pass the map through encrypt; getBody encodes
 * the map, and for GET getUrl appends the same encoding to the address. deliverResponse and
 * deliverError both restore the view before the listeners run.
 */
package com.telvetro.tata.utils.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import android.view.View;
import android.widget.TextView;

import com.telvetro.tata.constant.TaTaConstants;

import cn.zy.utils.ZYEncrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 她她的字符串请求：参数和返回都按 UTF-8 处理，为 null 的参数值按空串发送
 */
public class TaTaStringRequest extends StringRequest {

    private static final int TIMEOUT_MS = 10000;

    private View view; // 请求期间不可点的控件, 回复到达后恢复
    private CharSequence viewText; // 请求期间控件换下的字

    public TaTaStringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Zero retries means a timeout goes straight to the error listener.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * 默认为 POST 请求
     */
    public TaTaStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    public TaTaStringRequest(int method, String url, View view, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener);
        this.view = view;
        // The view is disabled as soon as the request object is built, not when it is queued.
        if (view != null)
            view.setEnabled(false);
    }

    public TaTaStringRequest(String url, View view, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(Method.POST, url, view, listener, errorListener);
    }

    /**
     * 请求期间控件显示 loadingText
     */
    public TaTaStringRequest(String url, TextView view, String loadingText, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(url, view, listener, errorListener);
        // The old text is saved so enableView can put it back; view must not be null here because
        // getText is called on it.
        viewText = view.getText();
        view.setText(loadingText);
    }

    /**
     * 参数签名: 加上 api_key 与时间戳, sign 为按键排序的参数串的 MD5
     */
    protected Map<String, String> encrypt(Map<String, String> params) {
        // Changes and returns the caller's map, so sign covers every key the caller added plus
        // api_key and timestamp.
        params.put("api_key", TaTaConstants.API_KEY);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder content = new StringBuilder();
        // TreeMap sorts the keys, so the signed string doesn't depend on the caller's map order;
        // e.g. uid and treehole_id give "api_key=…&timestamp=…&treehole_id=…&uid=…&", trailing &
        // included.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet())
            content.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        // sign is added after the string is built, so it is not part of what it signs.
        params.put("sign", ZYEncrypt.encrypt2MD5_32(content.toString()));
        return params;
    }

    /**
     * GET 请求的参数接在地址后面
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() != Method.GET)
            return url;
        try {
            byte[] query = getBody();
            // Joins with & when the address already has a query, e.g. "…?uid=7" plus body "a=1"
            // gives "…?uid=7&a=1".
            return query == null ? url : url + (url.contains("?") ? "&" : "?") + new String(query, StandardCharsets.UTF_8);
        } catch (AuthFailureError e) {
            // If getParams throws, the address is used without parameters.
            return url;
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // The view is restored before the listener runs, so the listener sees it enabled and can
        // disable it again.
        enableView();
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        enableView();
        super.deliverError(error);
    }

    private void enableView() {
        if (view != null)
            view.setEnabled(true);
        // viewText is set only by the TextView constructor, so the cast holds whenever it is
        // non-null.
        if (viewText != null)
            ((TextView) view).setText(viewText);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // Returning null means no body and, for GET, no query string.
        if (params == null || params.isEmpty())
            return null;
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                // A null value is sent as "key=" with nothing after it.
                if (entry.getValue() != null)
                    body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, so this is not reached in
            // practice.
            throw new RuntimeException(e);
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Always decodes as UTF-8, ignoring any charset in the response headers; cache headers
        // still come from the response.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
