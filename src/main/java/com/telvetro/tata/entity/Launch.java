/*
 * Holds two nested groups of values for one launch: a log record and the user's currency balances.
 * Each group is reached through a getter and setter pair on Launch. Nothing is computed. Fields
 * start as null and keep whatever the setters, or any code that fills beans by field or property
 * name, put in.
 */
package com.telvetro.tata.entity;

public class Launch {


    /**
     * Stays null until setLog_info is called, because nothing in this class creates a LogInfo
     * itself.
     */
    private  LogInfo  log_info;
    private UserMonetaryInfo user_monetary_info ;

    public LogInfo getLog_info() {
        return log_info;
    }

    public void setLog_info(LogInfo log_info) {
        this.log_info = log_info;
    }

    public UserMonetaryInfo getUser_monetary_info() {
        return user_monetary_info;
    }

    public void setUser_monetary_info(UserMonetaryInfo user_monetary_info) {
        this.user_monetary_info = user_monetary_info;
    }

    /**
     * Non-static inner class, so code outside Launch must build it as launch.new LogInfo(), and
     * each instance keeps a hidden reference to that Launch.
     */
    public  class  LogInfo{

        /**
         * Kept as text, like every amount in this file, so callers must parse it before doing any
         * arithmetic.
         */
        private  String ta_rmb;
        private  String ta_currency;
        private  String pay_channel;
        private  String log_id;

        public String getTa_rmb() {
            return ta_rmb;
        }

        public void setTa_rmb(String ta_rmb) {
            this.ta_rmb = ta_rmb;
        }

        public String getTa_currency() {
            return ta_currency;
        }

        public void setTa_currency(String ta_currency) {
            this.ta_currency = ta_currency;
        }

        public String getPay_channel() {
            return pay_channel;
        }

        public void setPay_channel(String pay_channel) {
            this.pay_channel = pay_channel;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }
    }

    /**
     * The same inner-class rule as LogInfo applies. Its ta_currency is a separate field from the
     * one in LogInfo, and this code never keeps the two in step.
     */
    public class UserMonetaryInfo{

        private  String ta_beans_amount ;   //用户的当前虚拟货币余额(元)
        private  String ta_currency;
        private  String ta_beans ;
        private  String ta_currency_amount ;   //用户的当前虚拟货币余额

        public String getTa_beans() {
            return ta_beans;
        }

        public void setTa_beans(String ta_beans) {
            this.ta_beans = ta_beans;
        }

        public String getTa_currency() {
            return ta_currency;
        }

        public void setTa_currency(String ta_currency) {
            this.ta_currency = ta_currency;
        }

        public String getTa_beans_amount() {
            return ta_beans_amount;
        }

        public void setTa_beans_amount(String ta_beans_amount) {
            this.ta_beans_amount = ta_beans_amount;
        }

        public String getTa_currency_amount() {
            return ta_currency_amount;
        }

        public void setTa_currency_amount(String ta_currency_amount) {
            this.ta_currency_amount = ta_currency_amount;
        }
    }


}
