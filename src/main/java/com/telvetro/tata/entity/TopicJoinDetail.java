/*
 * Wraps one ItemTopicJoin under join_info, which stays null until setJoin_info is called.
 */
package com.telvetro.tata.entity;

public class TopicJoinDetail {

    private ItemTopicJoin join_info;

    public ItemTopicJoin getJoin_info() {
        return join_info;
    }

    public void setJoin_info(ItemTopicJoin join_info) {
        this.join_info = join_info;
    }
}
