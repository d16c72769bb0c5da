/*
 * Wraps a list of ItemHomeColumn records; getList returns the stored list itself, or null until it
 * is set.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

/**
 * 首页专栏实体
 */
public class HomeColumn {

    private ArrayList<ItemHomeColumn> list;

    public ArrayList<ItemHomeColumn> getList() {
        return list;
    }

    public void setList(ArrayList<ItemHomeColumn> list) {
        this.list = list;
    }
}
