// Stand-in for the Tencent IM SDK callback with a value (com.tencent.TIMValueCallBack).
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
