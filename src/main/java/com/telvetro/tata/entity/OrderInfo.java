/*
 * Holds an order's recharge data, which carries only out_trade_no, and its payment channel data.
 * The channel data has a parameter, prepay id, nonce, timestamp, package string and sign, all
 * Strings and all read-only.
 */
package com.telvetro.tata.entity;

public class OrderInfo {

    private RechargeData recharge_data;
    private PayChannelData pay_channel_data;

    public RechargeData getRecharge_data() {
        return recharge_data;
    }

    public PayChannelData getPay_channel_data() {
        return pay_channel_data;
    }

    public static class RechargeData {

        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }

    /**
     * Every value is kept as a String, including timestamp. Nothing here computes or checks sign,
     * so it is read back exactly as filled.
     */
    public static class PayChannelData {

        private String parameter;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String packageString;
        private String sign;

        public String getParameter() {
            return parameter;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageString() {
            return packageString;
        }

        public String getSign() {
            return sign;
        }
    }
}
