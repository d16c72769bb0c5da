/*
 * Generic response envelope with a status code, an error string and a typed data payload. Callers
 * parse it with Gson and treat NetworkConstants.SUCCESS_CODE as success, so these field names must
 * match the response keys.
 */
package com.telvetro.tata.entity.base;

import android.app.Activity;
import android.widget.Toast;
import com.telvetro.tata.constant.NetworkConstants;

public class Base<T> {

    private int code;
    private String error;
    private T data;

    /**
     * 请求成功（code 为 200）且带回数据时为真，否则提示服务器返回的错误
     */
    public boolean checkData(Base<?> base, Activity activity) {
        // Checks the argument, not this instance. A success code with null data still returns
        // false, and a null base or activity returns false with no toast.
        if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE && base.getData() != null)
            return true;
        if (activity != null && base != null && base.getError() != null)
            Toast.makeText(activity, base.getError(), Toast.LENGTH_SHORT).show();
        return false;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
