/*
 * Read-only list of user search results, where each ItemSearchUser holds identity strings, an
 * IdentityInfo and an integer two_point_distance.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class SearchUser {

    private ArrayList<ItemSearchUser> list;

    public ArrayList<ItemSearchUser> getList() {
        return list;
    }

    public static class ItemSearchUser {

        private String uid;
        private String uname;
        private String avatar;
        private String sex;
        /**
         * Stays 0 when never assigned, so a zero here cannot be told apart from a missing value.
         */
        private int two_point_distance;
        private IdentityInfo identity_info;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public int getTwo_point_distance() {
            return two_point_distance;
        }

        public IdentityInfo getIdentity_info() {
            return identity_info;
        }
    }
}
