/*
 * Receives the WeChat SDK's callback after a payment and reports the outcome to the user. onCreate
 * builds the API handle and passes the launching intent to it, and onNewIntent does the same for
 * later intents; the SDK then calls onResp. A successful payment opens a one-button dialog that
 * closes the activity when tapped, while a failure or cancel shows a toast and finishes at once.
 */
package com.telvetro.tata.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zy.base.ZYAc;
import cn.zy.utils.ZYToast;

import com.telvetro.tata.widget.OneBtnDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends ZYAc implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the latest callback when the
        // activity is reused.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付回调
        if (baseResp.getType() == 5) {
            // Any errCode other than 0, -1 or -2 is ignored, and the activity stays open.
            if (baseResp.errCode == 0) {
                // 支付成功
                payComplete();
            } else if (baseResp.errCode == -1) {
                // 支付失败
                ZYToast.show(this, "支付过程遇到错误, 请重试!");
                finish();
            } else if (baseResp.errCode == -2) {
                // 支付取消
                ZYToast.show(this, "支付取消");
                finish();
            }
        }
    }

    //------------------------------------- 处理支付结果显示

    private OneBtnDialog oneBtnDialog;

    private void payComplete() {
        if (oneBtnDialog == null)
            oneBtnDialog = new OneBtnDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        oneBtnDialog.show("充值对账中，请稍后查看明细", "好的");
    }

}
