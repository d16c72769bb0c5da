/*
 * Holds an ArrayList of ItemTopic entries with two int counts, publish_amount and join_amount.
 * Neither count is derived from the list, so each keeps whatever its setter stored, or 0.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class TopicList {

    private ArrayList<ItemTopic> list;
    private int publish_amount;
    private int join_amount;

    public ArrayList<ItemTopic> getList() {
        return list;
    }

    public void setList(ArrayList<ItemTopic> list) {
        this.list = list;
    }

    public int getPublish_amount() {
        return publish_amount;
    }

    public void setPublish_amount(int publish_amount) {
        this.publish_amount = publish_amount;
    }

    public int getJoin_amount() {
        return join_amount;
    }

    public void setJoin_amount(int join_amount) {
        this.join_amount = join_amount;
    }
}
