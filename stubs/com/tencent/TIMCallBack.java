// Stand-in for the Tencent IM SDK callback (com.tencent.TIMCallBack).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
