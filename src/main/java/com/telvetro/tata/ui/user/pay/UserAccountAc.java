/*
 * Shows the user's coin and bean balances, fetched from the server again on each onResume. A
 * successful response is kept in userAccount, which setData writes to the views and the click
 * handlers read. Neither row opens its detail screen until a response has set it. setData makes
 * the coin row visible only when TaTaLogic.isAnchor accepts the account's identity.
 */
package com.telvetro.tata.ui.user.pay;

import android.view.View;
import android.widget.RelativeLayout;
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
import com.telvetro.tata.entity.UserAccount;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLogic;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_account)
public class UserAccountAc extends TaTaAc {

    @FindView
    private RelativeLayout rl_coin_account;
    @FindView
    private TextView tv_tata_coin_count;
    @FindView
    private TextView tv_tata_beans_count;
    /**
     * Holds the last successful response and is null until the first fetch succeeds, which is what
     * both click guards test.
     */
    private UserAccount userAccount;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.user_account), null);
        setViewsClickByID(R.id.rl_beans_account, R.id.rl_coin_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume, not once in initViews, so coming back from the
        // bean or coin screen shows fresh values.
        getUserAccount();
    }

    private void getUserAccount() {
        TaTaStringRequest request = new TaTaStringRequest("https://api.app.example/live/user/monetary", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<UserAccount> base = getGson().fromJson(response, new TypeToken<Base<UserAccount>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    userAccount = base.getData();
                    // The coin balance arrives as a string and is parsed to double here, while
                    // beans already come as an int. Both are the values just stored in
                    // userAccount.
                    setData(Double.parseDouble(userAccount.getMonetary_info().getTa_currency()), userAccount.getMonetary_info().getTa_beans());
                } else {
                    showToast(base.getError());
                }
            }
        }, new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        };
        network(request);
    }

    /**
     * An argument of -1 means keep the stored value, which is then shown and written back
     * unchanged. Any other value is shown and stored; for example, coins 12.5 are shown through
     * keepTwoDcimalplaces and stored as "12.5". getUserAccount passes the stored values, so here
     * it only displays them.
     */
    private void setData(double ta_currency, int ta_beans) {
        if (TaTaLogic.getInstance().isAnchor(userAccount.getIdentity())) {
            rl_coin_account.setVisibility(View.VISIBLE);
            tv_tata_coin_count.setText(ZYDistance.keepTwoDcimalplaces(ta_currency == -1 ? Double.parseDouble(userAccount.getMonetary_info().getTa_currency()) : ta_currency));
            userAccount.getMonetary_info().setTa_currency(ta_currency == -1 ? userAccount.getMonetary_info().getTa_currency() : String.valueOf(ta_currency));
        }
        tv_tata_beans_count.setText(String.valueOf(ta_beans == -1 ? userAccount.getMonetary_info().getTa_beans() : ta_beans));
        userAccount.getMonetary_info().setTa_beans(ta_beans == -1 ? userAccount.getMonetary_info().getTa_beans() : ta_beans);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_beans_account: // 塔塔豆
                if (userAccount != null) {
                    TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
                }
                break;
            case R.id.rl_coin_account: // 塔塔币
                if (userAccount != null) {
                    // Both the coin balance and the amount are parsed from their stored strings
                    // before being passed to the coin screen.
                    TaTaIntent.getInstance().go2UserTaTaCoinAc(activity, Double.parseDouble(userAccount.getMonetary_info().getTa_currency()), Double.parseDouble(userAccount.getMonetary_info().getTa_currency_amount()));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
