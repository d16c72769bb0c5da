/*
 * Holds a list of ItemForeShow entries. Each entry has user and identity fields, a title, content
 * and image URL, and a start and end timestamp. follow_state is the only field with a setter, so
 * it is the one value that can change on an entry after filling. Every other field is read-only to
 * callers.
 */
package com.telvetro.tata.entity;

import java.util.List;

public class ForeShowList {

    private List<ItemForeShow> list;

    public List<ItemForeShow> getList() {
        return list;
    }

    public static class ItemForeShow {

        private String uid;
        private String uname;
        private String avatar;
        private String title;
        private String content;
        private String image_url;
        /**
         * Kept as a String, unlike the int follow_state in Follow.ItemFollow.
         */
        private String follow_state;
        private String identity_fee;
        private String identity_type;
        private IdentityInfo identity_info;
        /**
         * Both timestamps are longs that read 0 when unfilled. Nothing here checks that
         * start_timestamp is not after end_timestamp, and nothing fixes their unit.
         */
        private long start_timestamp;
        private long end_timestamp;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(String follow_state) {
            this.follow_state = follow_state;
        }

        public String getIdentity_fee() {
            return identity_fee;
        }

        public String getIdentity_type() {
            return identity_type;
        }

        public IdentityInfo getIdentity_info() {
            return identity_info;
        }

        public long getStart_timestamp() {
            return start_timestamp;
        }

        public long getEnd_timestamp() {
            return end_timestamp;
        }
    }
}
