/*
 * Shows the user's bean balance and a list of recharge packages, and runs a purchase through the
 * Alipay or WeChat SDK. On start, two independent requests fetch the package list and the balance.
 * Tapping a package stores it and opens a dialog for choosing the payment type. That choice sends
 * a launch request, and its response carries the order number and the channel's payment data.
 * Alipay runs on a background thread and returns its result through alipayHandler; WeChat hands a
 * PayReq to the WeChat app.
 */
package com.telvetro.tata.ui.user.pay.child;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.OrderInfo;
import com.telvetro.tata.entity.RechargeList;
import com.telvetro.tata.entity.UserAccount;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.pay.child.adapter.RechargeAd;
import com.telvetro.tata.ui.user.pay.child.dialog.RechargeDialog;
import com.telvetro.tata.ui.user.pay.util.Base64;
import com.telvetro.tata.ui.user.pay.util.PayResult;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.telvetro.tata.widget.OneBtnDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SetContentView(R.layout.ac_user_tata_beans)
public class UserTaTaBeansAc extends TaTaAc implements RechargeAd.OnPayClickListener {

    /**
     * Overwritten from each successful launch response before payment starts. It is static, so
     * every instance and any other class see the latest order number.
     */
    public static String PAY_ORDER_ID;
    /**
     * Sent as pay_channel to the launch endpoint, like PAY_BY_ALIPAY below.
     */
    public static final String PAY_BY_WECHAT = "weixinpay";
    public static final String PAY_BY_ALIPAY = "alipay";

    @FindView
    private TextView tv_tata_beans_count;
    @FindView
    private RecyclerView rcl_pay;

    private RechargeAd rechargeAd;

    /**
     * Set in onPayClick before the dialog opens. The launch request's getParams reads it, so it
     * must be non-null by then.
     */
    private RechargeList.Recharge selectRecharge;
    private RechargeDialog rechargeDialog;
    private OneBtnDialog oneBtnDialog;

    private OrderInfo orderInfo;

    /**
     * Starts as Alipay. A pay_type other than 0 or 1 keeps whichever channel was last set.
     */
    private String payChannel = PAY_BY_ALIPAY;

    private IWXAPI iwxapi;

    @Override
    protected void initViews() {
        // The right title button opens the beans transaction list, handled in onClick.
        setTitleBar(R.mipmap.icon_back, getString(R.string.user_tata_beans), getString(R.string.detail_account));

        rechargeAd = new RechargeAd(this, this);
        rcl_pay.setLayoutManager(new LinearLayoutManager(this));
        rcl_pay.setAdapter(rechargeAd);

        getRechargeList();
        getUserAccount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right:
                TaTaIntent.getInstance().go2TradeDetailListAc(activity, TradeDetailListAc.TradeDetailType.BEANS_DETAIL);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void updateAccount(int tata_beans) {
        // Shows the count as a plain integer with no formatting.
        tv_tata_beans_count.setText(String.valueOf(tata_beans));
    }

    private void getUserAccount() {
        TaTaStringRequest taTaRequest = new TaTaStringRequest("https://app2.liveshow.example/live/user/monetary", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Base<UserAccount> userAccountBase = getGson().fromJson(s, new TypeToken<Base<UserAccount>>() {
                }.getType());
                if (userAccountBase.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // The balance comes from data, then monetary_info, then ta_beans; a null at
                    // any step would throw.
                    updateAccount(userAccountBase.getData().getMonetary_info().getTa_beans());
                } else {
                    showToast(userAccountBase.getError());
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
        network(taTaRequest);
    }

    /**
     * 获取充值列表
     */
    private void getRechargeList() {
        TaTaStringRequest taTaRequest = new TaTaStringRequest(0, "https://app2.liveshow.example/live/recharge/all-list", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Base<RechargeList> rechargeListBase = getGson().fromJson(s, new TypeToken<Base<RechargeList>>() {
                }.getType());
                if (rechargeListBase.getCode() == NetworkConstants.SUCCESS_CODE) {
                    List<RechargeList.Recharge> listRecharge = rechargeListBase.getData().getList();
                    // A null list leaves the adapter's packages unchanged.
                    if (null != listRecharge) {
                        rechargeAd.setPayList(listRecharge);
                    }
                } else {
                    showToast(rechargeListBase.getError());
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
        network(taTaRequest);
    }

    @Override
    public void onPayClick(RechargeList.Recharge recharge) {
        selectRecharge = recharge;
        // The dialog is built once and reused. Its listener dismisses it first and then starts the
        // launch with the chosen type.
        if (null == rechargeDialog)
            rechargeDialog = new RechargeDialog(this, new RechargeDialog.OnPayTypeListener() {
                @Override
                public void onPayType(int pay_type) {
                    rechargeDialog.dismiss();
                    doRechargeLaunch(pay_type);
                }
            });
        // The dialog is shown with the selected package's ta_rmb value.
        rechargeDialog.show(recharge.getTa_rmb());
    }

    /**
     * 启动充值
     */
    private void doRechargeLaunch(final int pay_type) {
        // 0 maps to Alipay and 1 to WeChat. pay_type is final so the response listener can take
        // the same branch.
        if (pay_type == 0) {
            payChannel = PAY_BY_ALIPAY;
        } else if (pay_type == 1) {
            payChannel = PAY_BY_WECHAT;
        }
        TaTaStringRequest taTaRequest = new TaTaStringRequest("https://app2.liveshow.example/live/recharge/launch", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Base<OrderInfo> orderInfoBase = getGson().fromJson(s, new TypeToken<Base<OrderInfo>>() {
                }.getType());
                if (orderInfoBase.getCode() == NetworkConstants.SUCCESS_CODE) {
                    orderInfo = orderInfoBase.getData();
                    // Stored before either payment path starts, so it is set even if the payment
                    // step fails.
                    PAY_ORDER_ID = orderInfo.getRecharge_data().getOut_trade_no();
                    if (pay_type == 0) {
                        // Alipay receives only the parameter string, while WeChat receives the
                        // whole pay channel data object.
                        doPayByAlipay(orderInfo.getPay_channel_data().getParameter());
                    } else if (pay_type == 1) {
                        doPayByWeChat(orderInfo.getPay_channel_data());
                    }

                } else {
                    showToast(orderInfoBase.getError());
                }

            }
        }, new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("recharge_id", selectRecharge.getRecharge_id());
                params.put("pay_channel", payChannel);
                return encrypt(params);
            }
        };
        network(taTaRequest);
    }

    private void doPayByAlipay(String sign_res) {
        try {
            // The parameter string is Base64. It is decoded to UTF-8 text and handed to PayTask.
            // An encoding exception is only printed, and the user sees nothing.
            byte[] b = Base64.decode(sign_res);
            String sign = new String(b, "UTF-8");
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until the payment finishes, so it runs on a new thread.
                    // Its result string goes back through alipayHandler, whose callback then runs
                    // on the thread that created the activity.
                    PayTask alipay = new PayTask(activity);
                    String result = alipay.pay(sign, true);
                    Message msg = new Message();
                    msg.obj = result;
                    alipayHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 微信支付
     */
    private void doPayByWeChat(OrderInfo.PayChannelData payChannelData) {
        if (null == iwxapi) {
            // Created lazily on the first WeChat payment and reused after that.
            iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        }

        // Zero or below is treated as WeChat not installed, and anything under the fixed threshold
        // as too old. Both cases return before any request is built.
        int api = iwxapi.getWXAppSupportAPI();
        if (api <= 0) {
            showToast(R.string.error_uninstall_wechat);
            return;
        } else if (api < 570425345) {
            showToast(R.string.error_wechat_version_low);
            return;
        }

        // Every field except the two ids comes from the server's pay channel data. The server's
        // signature is passed through unchanged.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = payChannelData.getPrepayid();
        req.nonceStr = payChannelData.getNoncestr();
        req.timeStamp = payChannelData.getTimestamp();
        req.packageValue = payChannelData.getPackageString();
        req.sign = payChannelData.getSign();

        // Nothing here waits for the outcome; the method returns once the request is sent.
        iwxapi.sendReq(req);

    }

    private Handler alipayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is the result string that the pay thread posted.
            PayResult payResult = new PayResult(msg.obj.toString());
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                payComplete();
            } else {
                showToast(payResult.getMemo());
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Only shows a local notice and does not refresh the balance. The dialog is built once and
     * reused.
     */
    private void payComplete() {
        if (null == oneBtnDialog) {
            oneBtnDialog = new OneBtnDialog(activity);
        }
        oneBtnDialog.show("充值对账中，请稍后查看明细", "好的");
    }

}
