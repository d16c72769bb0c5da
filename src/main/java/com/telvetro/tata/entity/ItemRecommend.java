/*
 * Pairs an origin string with an ItemTopic as data. Both are null until filled.
 */
package com.telvetro.tata.entity;

public class ItemRecommend {

    private String origin;
    private ItemTopic data;

    public String getOrigin() {
        return origin;
    }

    public ItemTopic getData() {
        return data;
    }
}
