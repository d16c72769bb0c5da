/*
 * Read-only holder of a user list and a separate sum field, which the class does not tie to the
 * list's size.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class RadioUser {

    private int sum;
    private ArrayList<ItemUserInfo> list;

    public int getSum() {
        return sum;
    }

    public ArrayList<ItemUserInfo> getList() {
        return list;
    }
}
