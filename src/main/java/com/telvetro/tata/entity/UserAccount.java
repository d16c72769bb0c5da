/*
 * Serializable account holder with an identity string, a nested MonetaryInfo and two double
 * amounts, amount_rmb and can_extract_amount_rmb. The two doubles are set separately, and nothing
 * here keeps can_extract_amount_rmb at or below amount_rmb. Serializing the account also writes
 * its MonetaryInfo, which implements Serializable.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

public class UserAccount implements Serializable {

    private String identity ;

    private MonetaryInfo monetary_info;

    private double amount_rmb;
    private double can_extract_amount_rmb;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public MonetaryInfo getMonetary_info() {
        return monetary_info;
    }

    public void setMonetary_info(MonetaryInfo monetary_info) {
        this.monetary_info = monetary_info;
    }

    public double getAmount_rmb() {
        return amount_rmb;
    }

    public void setAmount_rmb(double amount_rmb) {
        this.amount_rmb = amount_rmb;
    }

    public double getCan_extract_amount_rmb() {
        return can_extract_amount_rmb;
    }

    public void setCan_extract_amount_rmb(double can_extract_amount_rmb) {
        this.can_extract_amount_rmb = can_extract_amount_rmb;
    }
}
