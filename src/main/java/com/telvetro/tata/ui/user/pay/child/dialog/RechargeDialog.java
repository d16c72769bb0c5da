/*
 * Shows a full-screen recharge dialog that displays an amount and reports which payment method the
 * user taps. The caller passes an OnPayTypeListener to the constructor and opens the dialog with
 * show(int). Taps on the Alipay or WeChat Pay rows reach the listener as PAY_BY_ALIPAY or
 * PAY_BY_WECHAT_PAY. Every other click goes to ZYDialog.
 */
package com.telvetro.tata.ui.user.pay.child.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class RechargeDialog extends ZYDialog {

    public static final int PAY_BY_ALIPAY = 0;

    public static final int PAY_BY_WECHAT_PAY = 1;

    private TextView tv_pay_money;
    private OnPayTypeListener onPayTypeListener;

    public RechargeDialog(Activity activity, OnPayTypeListener onPayTypeListener) {
        super(activity);
        this.onPayTypeListener = onPayTypeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setViewsClickByID(R.id.ibtn_close, R.id.fl_parent, R.id.ll_alipay,
                R.id.ll_wechat_pay);

        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                // With a null listener the tap does nothing, and the dialog stays open.
                if (onPayTypeListener != null) onPayTypeListener.onPayType(PAY_BY_ALIPAY);
                break;
            case R.id.ll_wechat_pay:
                if (onPayTypeListener != null) onPayTypeListener.onPayType(PAY_BY_WECHAT_PAY);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * super.show() must come first. The first show of a Dialog runs onCreate, and that is where
     * tv_pay_money is looked up, so setting the text earlier would meet a null field.
     */
    public void show(int payMoney) {
        super.show();
        tv_pay_money.setText(String.format(activity.getString(R.string.recharge_money_d), payMoney));
    }

    public interface OnPayTypeListener {

        void onPayType(int type);

    }

}
