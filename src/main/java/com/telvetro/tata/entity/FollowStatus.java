/*
 * Wraps the current user's follow relationship with a target in a FollowInfo that holds two int
 * states, both 0 until set. follow_info itself is null until setFollow_info is called.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

/**
 * 我与目标关注状态
 */
public class FollowStatus {

    private FollowInfo follow_info;

    public FollowInfo getFollow_info() {
        return follow_info;
    }

    public void setFollow_info(FollowInfo follow_info) {
        this.follow_info = follow_info;
    }

    /**
     * Non-static inner class, so each FollowInfo is created through a FollowStatus, for example
     * status.new FollowInfo().
     */
    public class FollowInfo implements Serializable {

        private int has_follow_anchor;

        private int follow_state;

        public int getHas_follow_anchor() {
            return has_follow_anchor;
        }

        public void setHas_follow_anchor(int has_follow_anchor) {
            this.has_follow_anchor = has_follow_anchor;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }
    }

}
