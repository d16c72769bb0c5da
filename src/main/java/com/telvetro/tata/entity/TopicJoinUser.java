/*
 * Wraps one ArrayList of ItemUserInfo entries; the list stays null until setList is called and is
 * kept by reference, not copied.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class TopicJoinUser {

    private ArrayList<ItemUserInfo> list;

    public ArrayList<ItemUserInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ItemUserInfo> list) {
        this.list = list;
    }
}
