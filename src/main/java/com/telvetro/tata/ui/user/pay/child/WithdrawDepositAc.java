/*
 * Shows the user's withdrawable balance, checks the amount typed in and sends a withdrawal
 * request. The balance arrives as an intent extra and is shown through setDate. A click on the
 * apply button runs checkCanWithdraw, which stores the parsed amount in withdraw_value, then
 * applyForWithDraw posts that amount. On a success code the balance is lowered by the amount the
 * server logged and redrawn. Leaving by back or the title button returns the balance through
 * finishAc.
 */
package com.telvetro.tata.ui.user.pay.child;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDistance;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Launch;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现页面
 *
 */
@SetContentView(R.layout.ac_withdraw_deposit)
public class WithdrawDepositAc extends TaTaAc {

	/**
	 * Upper bound on a single request; it is checked only after the amount has passed the balance
	 * check.
	 */
	private static final double WITHDRAW_MAX_VALUE = 20000;
	@FindView
	private EditText et_withdraw_value;
	@FindView
	private TextView tv_apply_withdraw;
	@FindView
	private TextView tv_can_withdraw_value;// 可提现金额

	/**
	 * Overwritten by getIntentValue during initViews, and then becomes 0 if the extra is missing.
	 */
	private double can_withdraw_value = 2.55;
	/**
	 * Written by checkCanWithdraw and read by onClick right after, so it only holds a value that
	 * passed validation when a request is sent.
	 */
	private double withdraw_value = 0;

	@Override
    protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.withdraw_deposit), null);
		setViewsClickByID(R.id.tv_apply_withdraw);
		getIntentValue();
		setDate();
		et_withdraw_value.addTextChangedListener(new TextWatcher() {

			// 限制最多输入两位小数
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trims more than two decimal digits, for example "12.345": the dot is at 2,
				// 6-2-1=3 is over 2, so the text becomes "12.34" with the cursor at 5. The setText
				// call fires this method again, and then it stops at two decimals.
				String str = et_withdraw_value.getText().toString().trim();
				int posDot = str.indexOf(".");
				if (posDot == -1)
					return;
				int alllength = str.length();
				if (alllength - posDot - 1 > 2) {
					et_withdraw_value.setText(str.substring(0, str.length() - 1));
					et_withdraw_value.setSelection(str.length() - 1);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void getIntentValue() {
		can_withdraw_value = intent.getDoubleExtra("key_can_withdraw_value", 0);
	}

	private void setDate() {
		// Formats the balance into the string resource. After a successful request it is called
		// again, which also clears the input.
		tv_can_withdraw_value.setText(String.format(getString(R.string.can_withdraw_deposit_value), can_withdraw_value));
		et_withdraw_value.setText("");
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			finishAc();
			break;
		case R.id.tv_apply_withdraw:
			if (checkCanWithdraw()) {
				applyForWithDraw(withdraw_value);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void applyForWithDraw(final double withdrawValue) {
		// Paired with dismissPD at the start of onResponse.
		showPD();
		network(new TaTaStringRequest("https://app.example/live/extract/launch", tv_apply_withdraw, new Response.Listener<String>() {

			@Override
            public void onResponse(String response) {
				dismissPD();
				TypeToken<Base<Launch>> mToken = new TypeToken<Base<Launch>>() {
				};
				Base<Launch> mbBase = getGson().fromJson(response, mToken.getType());
				if (mbBase.getCode() == NetworkConstants.SUCCESS_CODE) {
					Launch mObject = mbBase.getData();
					// 刷新数据
					can_withdraw_value = ZYDistance.getInstance().getDoubleSubtractVaule(can_withdraw_value, Double.parseDouble(mObject.getLog_info().getTa_rmb()));
					setDate();
					showToast("提现申请成功！");
				} else {
					showToast(mbBase.getError());
				}
			}
		}, new TaTaVolleyErrorListener(activity)) {

			@Override
            protected Map<String, String> getParams() throws AuthFailureError {
				// The uid and the amount are passed through encrypt before they go into the
				// request body.
				Map<String, String> params = new HashMap<>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				params.put("ta_rmb", String.valueOf(withdrawValue));
				return encrypt(params);
			}
		});
	}

	// 判断是否可以提现
	private boolean checkCanWithdraw() {
		String str = et_withdraw_value.getText().toString().trim();
		try {
			// Empty input is parsed as "0" so it reaches the empty check below with its own
			// message. Text such as "1.2.3" throws and is rejected here.
			withdraw_value = Double.parseDouble(str.isEmpty() ? "0" : str);
		} catch (NumberFormatException e) {
			showToast("请输入正确的提现金额！");
			return false;
		}
		boolean result = true;
		if (str.isEmpty()) {
			showToast("提现金额不能为空！");
			result = false;
		} else if (withdraw_value > can_withdraw_value) {
			showToast("提现金额不能大于可提现金额！");
			result = false;
		} else if (withdraw_value > WITHDRAW_MAX_VALUE) {
			showToast("提现金额不能大于" + (int) WITHDRAW_MAX_VALUE + "！");
			result = false;
		}
		return result;
	}

	private void finishAc() {
		// The balance goes back as a string under key_tata_coin with RESULT_OK, on back press and
		// on the title button alike.
		intent.putExtra("key_tata_coin", String.valueOf(can_withdraw_value));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
    public void onBackPressed() {
		finishAc();
	}
}
