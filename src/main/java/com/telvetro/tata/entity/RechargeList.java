/*
 * Holds a List of Recharge entries. Each entry is one recharge option with an id, a ta_rmb amount,
 * three bean values, an Apple Pay goods id, a title and a recommend marker. Recharge is a
 * non-static inner class, so building an entry outside this class takes list.new Recharge().
 */
package com.telvetro.tata.entity;

import java.util.List;

public class RechargeList {

    private List<Recharge> list;

    public List<Recharge> getList() {
        return list;
    }

    public void setList(List<Recharge> list) {
        this.list = list;
    }


    public class Recharge {

        private String recharge_id;
        /**
         * The only numeric field in Recharge. Because it is an int, a fractional amount cannot be
         * held here, unlike the double amounts in MonetaryInfo and UserAccount.
         */
        private int ta_rmb;
        /**
         * ta_beans, ta_beans_standard and ta_beans_custom are independent Strings. Nothing here
         * derives one from the others, so they must be parsed before comparing or adding them.
         */
        private String ta_beans;
        private String ta_beans_standard;
        private String ta_beans_custom;
        private String apple_pay_goods_id;

        private String title;
        private String recommend;


        public String getRecharge_id() {
            return recharge_id;
        }

        public void setRecharge_id(String recharge_id) {
            this.recharge_id = recharge_id;
        }

        public int getTa_rmb() {
            return ta_rmb;
        }

        public void setTa_rmb(int ta_rmb) {
            this.ta_rmb = ta_rmb;
        }

        public String getTa_beans() {
            return ta_beans;
        }

        public void setTa_beans(String ta_beans) {
            this.ta_beans = ta_beans;
        }

        public String getApple_pay_goods_id() {
            return apple_pay_goods_id;
        }

        public String getTa_beans_standard() {
            return ta_beans_standard;
        }

        public void setTa_beans_standard(String ta_beans_standard) {
            this.ta_beans_standard = ta_beans_standard;
        }

        public String getTa_beans_custom() {
            return ta_beans_custom;
        }

        public void setTa_beans_custom(String ta_beans_custom) {
            this.ta_beans_custom = ta_beans_custom;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public void setApple_pay_goods_id(String apple_pay_goods_id) {
            this.apple_pay_goods_id = apple_pay_goods_id;
        }
    }
}
