/*
 * Holds sex and age search filters, empty by default; setCondition only stores them, and
 * NearRankFG also reloads.
 */
package com.telvetro.tata.ui.msg.near.child.base;

import com.telvetro.tata.ui.base.TaTaFragment;

public abstract class NearChildBaseFG extends TaTaFragment {
    protected String sex = "";
    protected String age = "";

    public void setCondition(String sex, String age) {
        this.sex = sex;
        this.age = age;
    }
}
