// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): Alipay is not here, so every payment
// answers "cancelled by the user" (6001). Only a test's own call to setResultForTest changes it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String result = "resultStatus={6001};memo={用户取消};result={}";

    public static void setResultForTest(String resultStatus, String memo) {
        result = "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
