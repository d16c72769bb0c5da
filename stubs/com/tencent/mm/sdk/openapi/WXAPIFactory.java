// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): WeChat is not installed
// here, so the API reports support level 0, sends nothing, and an intent handed back reports a
// cancelled payment. Only a test's own call to setInstalledForTest or setPayResultForTest changes
// these answers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static int supportApi;
    private static int payResult = -2;

    public static void setInstalledForTest(int supportApiLevel) {
        supportApi = supportApiLevel;
    }

    public static void setPayResultForTest(int errCode) {
        payResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                handler.onResp(new BaseResp(5, payResult));
                return true;
            }
        };
    }
}
