/*
 * Serializable holder for money figures: two doubles, an int bean count and two Strings. The same
 * names appear with other types elsewhere, such as ta_beans_amount as a String in
 * Launch.UserMonetaryInfo. Values therefore need conversion when copied between these classes.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

public class MonetaryInfo implements Serializable {

    /**
     * Stored as a double, so a decimal such as 0.1 is held only approximately, and an equality
     * test can fail even when the written amounts match.
     */
    private double  max_amount_rmb;
    private double  ta_beans_amount;
    private int ta_beans;
    private String ta_currency;
    private String ta_currency_amount;

    public double getMax_amount_rmb() {
        return max_amount_rmb;
    }

    public void setMax_amount_rmb(double max_amount_rmb) {
        this.max_amount_rmb = max_amount_rmb;
    }

    public double getTa_beans_amount() {
        return ta_beans_amount;
    }

    public void setTa_beans_amount(double ta_beans_amount) {
        this.ta_beans_amount = ta_beans_amount;
    }

    public int getTa_beans() {
        return ta_beans;
    }

    public void setTa_beans(int ta_beans) {
        this.ta_beans = ta_beans;
    }

    public String getTa_currency() {
        return ta_currency;
    }

    public void setTa_currency(String ta_currency) {
        this.ta_currency = ta_currency;
    }

    public String getTa_currency_amount() {
        return ta_currency_amount;
    }

    public void setTa_currency_amount(String ta_currency_amount) {
        this.ta_currency_amount = ta_currency_amount;
    }
}
