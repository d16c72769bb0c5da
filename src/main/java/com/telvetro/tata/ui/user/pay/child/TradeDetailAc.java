/*
 * Shows one currency transaction record that the launching intent passes in as a serializable
 * extra. initViews sets the title bar, reads the record and then calls setData, which fills the
 * text views from it. If no record arrives, the views keep whatever the layout gives them. The
 * record's action info list feeds two areas: entry 0 fills the value-details block together with
 * the serial number, and entry 1 fills the type line.
 */
package com.telvetro.tata.ui.user.pay.child;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.UserCurrencyDetailList;
import com.telvetro.tata.ui.base.TaTaAc;

@SetContentView(R.layout.ac_trade_detail)
public class TradeDetailAc extends TaTaAc {

    @FindView
    private LinearLayout ll_value_details;
    @FindView
    private TextView tv_detail_time;
    @FindView
    private TextView tv_detail_name;
    @FindView
    private TextView tv_detail_value;
    @FindView
    private TextView tv_detail_type;
    @FindView
    private TextView tv_detail_recharge_value;
    @FindView
    private TextView tv_detail_transaction;

    /**
     * Stays null when the intent is null or has no such extra, and setData then changes no view.
     */
    private UserCurrencyDetailList.UserCurrencyDetail userCurrencyDetail;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.trade_detail), null);

        if (null != intent) {
            userCurrencyDetail = (UserCurrencyDetailList.UserCurrencyDetail) intent.getSerializableExtra("key_user_trade_detail");
        }
        setData();
    }

    private void setData() {
        if (null != userCurrencyDetail) {
            // Only a positive change goes through the positive_number format; zero and negatives
            // fall to the else branch and show the raw string in the subhead colour. For example
            // "5" is formatted, while "0" and "-5" are shown exactly as received. The value must
            // parse as a decimal, because Double.parseDouble throws on any other text.
            String changeValue = String.format(activity.getString(R.string.positive_number), userCurrencyDetail.getChange_value());

            if (Double.parseDouble(userCurrencyDetail.getChange_value()) > 0) {
                tv_detail_value.setTextColor(activity.getResources().getColor(R.color.black));
            }else{
                tv_detail_value.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
                changeValue = userCurrencyDetail.getChange_value();
            }

            // The type line needs a second entry (index 1), so a list with just one entry hides
            // it.
            if (userCurrencyDetail.getAction_info().size() > 1) {
                UserCurrencyDetailList.UserCurrencyDetail.ActionInfo action = userCurrencyDetail.getAction_info().get(1);
                tv_detail_type.setText(String.format(activity.getString(R.string.colon), action.getTitle(), action.getContent()));
                tv_detail_type.setVisibility(View.VISIBLE);
            } else {
                tv_detail_type.setVisibility(View.GONE);
            }

            tv_detail_value.setText(changeValue);
            tv_detail_name.setText(userCurrencyDetail.getAction_title());
            tv_detail_time.setText(userCurrencyDetail.getCreated_at());


            // An empty list hides the whole block, serial number included. The list must not be
            // null, because size() is called on it here and above.
            if (userCurrencyDetail.getAction_info().size() == 0) {
                ll_value_details.setVisibility(View.GONE);
            } else {
                ll_value_details.setVisibility(View.VISIBLE);
                UserCurrencyDetailList.UserCurrencyDetail.ActionInfo action = userCurrencyDetail.getAction_info().get(0);
                tv_detail_recharge_value.setText(String.format(activity.getString(R.string.colon), action.getTitle(), action.getContent()));
                tv_detail_transaction.setText(String.format(activity.getString(R.string.trade_account), userCurrencyDetail.getSerial_number()));
            }
        }
    }
}
