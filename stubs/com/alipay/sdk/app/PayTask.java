// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): Alipay is not here, so every payment
// answers "cancelled by the user" (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String RESULT = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return RESULT;
    }
}
