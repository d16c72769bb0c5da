/*
 * Shows the coin balance and the cumulative total, both read from intent extras, and allows
 * withdrawal only when the balance is at least 100. The withdrawal screen is started with a
 * request code. On RESULT_OK the new balance comes back as a string extra and refreshes the
 * display, while the total stays as it was. The right title button opens the coin transaction
 * list.
 */
package com.telvetro.tata.ui.user.pay.child;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDistance;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaIntent;

@SetContentView(R.layout.ac_user_tata_coin)
public class UserTaTaCoinAc extends TaTaAc {

    /**
     * Request code for the withdrawal screen, matched again in onActivityResult.
     */
    private final static int USER_TATA_COIN_ACTIVITY_CALLBACK = 0;

    @FindView
    private TextView tv_tata_coin;
    @FindView
    private TextView tv_grand_total;
    @FindView
    private TextView tv_withdraw_deposit;

    /**
     * Both values stay at 0.00 when the intent lacks their extras.
     */
    private double tataCoin = 0.00;
    private double tataCoinAmount = 0.00;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_back, getString(R.string.user_tata_coin), getString(R.string.detail_account));
        setViewsClickByID(R.id.tv_withdraw_deposit);
        getIntentValue();


    }

    private void getIntentValue() {
        // The current field values serve as defaults, so a missing extra shows 0.00.
        tataCoin = intent.getDoubleExtra("key_tata_coin", tataCoin);
        tataCoinAmount = intent.getDoubleExtra("key_tata_coin_amount", tataCoinAmount);
        updateView(tataCoin, tataCoinAmount);
    }

    private void updateView(double tata_coin, double tata_coin_amount) {
        // Writes the field as well as the views, so a returned balance also drives the button
        // style and the next withdrawal check.
        tataCoin = tata_coin;
        // Both values pass through the two-decimal helper before they are formatted into their
        // strings.
        tv_tata_coin.setText(String.format(getString(R.string.tata_coin_count), ZYDistance.keepTwoDcimalplaces(tata_coin)));
        tv_grand_total.setText(String.format(getString(R.string.grand_total), ZYDistance.keepTwoDcimalplaces(tata_coin_amount)));
        setWithdrawBtnStyle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right:
                TaTaIntent.getInstance().go2TradeDetailListAc(activity, TradeDetailListAc.TradeDetailType.COIN_DETAIL);
                break;
            case R.id.tv_withdraw_deposit:
                // For example, a balance of 99.99 shows a toast and stays on this screen, while
                // 100.0 opens the withdrawal screen with that balance.
                if (checkWithdrawPermission()) {
                    TaTaIntent.getInstance().go2WithdrawDepositAc(activity, tataCoin, USER_TATA_COIN_ACTIVITY_CALLBACK);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * 按钮样式变化
     */
    private void setWithdrawBtnStyle() {
        // Uses the same 100 threshold as checkWithdrawPermission; the two must change together so
        // the button's look matches what a tap does.
        if (tataCoin >= 100.0) {
            tv_withdraw_deposit.setText(getString(R.string.withdraw_deposit));
            tv_withdraw_deposit.setBackground(getResources().getDrawable(R.drawable.btn_pay));
            tv_withdraw_deposit.setTextAppearance(activity, R.style.btn_withdraw_deposit_conform);
        } else {
            tv_withdraw_deposit.setText(getString(R.string.do_not_withdraw_deposit));
            tv_withdraw_deposit.setBackground(getResources().getDrawable(R.drawable.btn_withdraw_deposit));
            tv_withdraw_deposit.setTextAppearance(activity, R.style.btn_withdraw_deposit_not_conform);
        }
    }

    /**
     * 检查是否有提现权限
     */
    private boolean checkWithdrawPermission() {
        if (tataCoin >= 100.0) {
            return true;
        } else {
            showToast("提现金额必须超过100元");
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result leaves the display unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case USER_TATA_COIN_ACTIVITY_CALLBACK:
                    // data must be non-null and key_tata_coin must parse as a decimal. For
                    // example, a returned "50.5" drops below 100 and switches the button to the
                    // not-conform style; the total is passed back unchanged.
                    updateView(Double.parseDouble(data.getStringExtra("key_tata_coin")), tataCoinAmount);
                    break;
            }
        }
    }
}
