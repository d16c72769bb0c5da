/*
 * Wraps one ArrayList of ItemUserCollect entries; the list stays null until setList is called and
 * is kept by reference.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class UserCollect {

    private ArrayList<ItemUserCollect> list;

    public ArrayList<ItemUserCollect> getList() {
        return list;
    }

    public void setList(ArrayList<ItemUserCollect> list) {
        this.list = list;
    }
}
