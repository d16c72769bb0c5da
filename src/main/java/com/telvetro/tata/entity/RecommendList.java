/*
 * Wraps one ArrayList of ItemRecommend entries; the list stays null until setList is called and is
 * kept by reference.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class RecommendList {

    private ArrayList<ItemRecommend> list;

    public ArrayList<ItemRecommend> getList() {
        return list;
    }

    public void setList(ArrayList<ItemRecommend> list) {
        this.list = list;
    }
}
