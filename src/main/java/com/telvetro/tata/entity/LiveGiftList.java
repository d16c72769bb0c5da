/*
 * Wraps one ArrayList of ItemLiveGift items; the list stays null until setList is called and is
 * kept by reference, not copied.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class LiveGiftList {

    private ArrayList<ItemLiveGift> list;

    public ArrayList<ItemLiveGift> getList() {
        return list;
    }

    public void setList(ArrayList<ItemLiveGift> list) {
        this.list = list;
    }
}
