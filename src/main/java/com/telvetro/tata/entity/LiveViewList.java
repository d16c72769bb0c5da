/*
 * Wraps one ArrayList of ItemLiveMsg entries; the list stays null until set and is kept by
 * reference.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class LiveViewList {

    private ArrayList<ItemLiveMsg> list;

    public ArrayList<ItemLiveMsg> getList() {
        return list;
    }

    public void setList(ArrayList<ItemLiveMsg> list) {
        this.list = list;
    }
}
