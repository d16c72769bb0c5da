/*
 * Profile view of one user: a UserInfo plus follower and following counters, integer state fields,
 * a distance and MonetaryInfo. follower_count is the only field with a setter, so it is the one
 * value callers can change after creation. Unset int fields read as 0.
 */
package com.telvetro.tata.entity;

public class UserDetail {

    private UserInfo user_info;
    private int follower_count;
    private int following_count;
    private int follow_state;
    private int love_state;
    private int two_point_distance;
    private MonetaryInfo monetary_info;

    public UserInfo getUser_info() {
        return user_info;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public int getLove_state() {
        return love_state;
    }

    public int getTwo_point_distance() {
        return two_point_distance;
    }

    public MonetaryInfo getMonetary_info() {
        return monetary_info;
    }
}
