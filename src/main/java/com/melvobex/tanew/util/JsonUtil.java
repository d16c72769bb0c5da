/*
 * Reads fields out of JSON response strings with org.json and maps the "data" payload to objects
 * with Gson. Every lookup falls back to the raw input string when parsing fails or the key is
 * missing, so callers get text rather than an exception. getSuccessCode treats a "code" of "200"
 * as success. checkJsonCode builds on getSuccessCode and getData to show the "error" field in a
 * toast. No state is kept, and each call parses its input anew.
 */
package com.melvobex.tanew.util;

import android.content.Context;

import com.google.gson.Gson;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static Object getJsonToData(String jsonData, Class<?> type) {
        String json;
        try {
            // If the input is not an object or has no "data" key, the whole input goes to Gson, so
            // a bare payload still maps.
            json = new JSONObject(jsonData).get("data").toString();
        } catch (JSONException e) {
            json = jsonData;
            e.printStackTrace();
        }
        Gson g = new Gson();
        return g.fromJson(json, type);
    }

    public static String getData(String result, String key) {
        JSONObject json;
        String data;
        try {
            json = new JSONObject(result);
            data = json.get(key).toString();
        } catch (JSONException e) {
            data = result;
            e.printStackTrace();
        }
        return data;

    }

    public static String getDataJson(String result, String key) {
        JSONObject json;
        String data;
        try {
            // result is replaced by the "data" text first. If that text is not an object or lacks
            // key, the fallback is the "data" text rather than the original response.
            result = new JSONObject(result).get("data").toString();
            json = new JSONObject(result);
            data = json.get(key).toString();
        } catch (JSONException e) {
            data = result;
            e.printStackTrace();
        }
        return data;

    }

    public static boolean getSuccessCode(String result) {
        String code;
        try {
            code = new JSONObject(result).get("code").toString();
        } catch (JSONException e) {
            code = result;
            e.printStackTrace();
        }
        // {"code":200} gives "200" and so true. On a parse failure the whole input is compared,
        // which is true only for a body of exactly "200".
        return code.equals("200") ? true : false;
    }

    public static String getCode(String result) {
        String code;
        try {
            code = new JSONObject(result).get("code").toString();
        } catch (JSONException e) {
            code = result;
            e.printStackTrace();
        }
        return code;
    }

    public static String getErro(String result) {
        String erro;
        try {
            erro = new JSONObject(result).get("error").toString();
        } catch (JSONException e) {
            erro = result;
            e.printStackTrace();
        }
        return erro;
    }

    public static boolean checkJsonCode(String result, Context context) {
        boolean isSuccess = true;
        if (!getSuccessCode(result)) {
            // Because this goes through getData, a response without "error" shows the whole
            // response text in the toast.
            ToastUtil.showLongToast(context, getData(result, "error"));
            isSuccess = false;
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

}
