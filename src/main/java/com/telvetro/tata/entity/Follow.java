/*
 * Holds a list of ItemFollow entries plus one separate follow_info entry of the same type. Each
 * entry has user fields, an IdentityInfo and an int follow_state. follow_state is the only field
 * with a setter, so it can be changed on an entry without rebuilding the list.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class Follow {

    private ArrayList<ItemFollow> list;
    private ItemFollow follow_info;

    public ArrayList<ItemFollow> getList() {
        return list;
    }

    public ItemFollow getFollow_info() {
        return follow_info;
    }

    public static class ItemFollow {

        private String uid;
        private String uname;
        private String avatar;
        /**
         * An int here, while ForeShowList and ItemLiveRoom keep follow_state as a String, so
         * values cannot be copied between them without conversion.
         */
        private int follow_state;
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

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }

        public IdentityInfo getIdentity_info() {
            return identity_info;
        }
    }
}
