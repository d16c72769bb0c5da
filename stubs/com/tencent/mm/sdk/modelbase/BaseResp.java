// Stand-in for the WeChat SDK response (com.tencent.mm.sdk.modelbase.BaseResp): its type (5 is a
// payment) and error code (0 paid, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    private final int type;
    public int errCode;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
