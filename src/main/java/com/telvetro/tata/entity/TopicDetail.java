/*
 * Read-only wrapper around TopicInfo, which holds a topic's title, two join counters, a media_type
 * string and an ItemUserInfo.
 */
package com.telvetro.tata.entity;

public class TopicDetail {

    private TopicInfo topic_info;

    public TopicInfo getTopic_info() {
        return topic_info;
    }

    public static class TopicInfo {

        private String title;
        /**
         * join_count and join_user_count are separate ints that default to 0, and nothing here
         * relates one to the other.
         */
        private int join_count;
        private int join_user_count;
        private String media_type;
        private ItemUserInfo user_info;

        public String getTitle() {
            return title;
        }

        public int getJoin_count() {
            return join_count;
        }

        public int getJoin_user_count() {
            return join_user_count;
        }

        public String getMedia_type() {
            return media_type;
        }

        public ItemUserInfo getUser_info() {
            return user_info;
        }
    }
}
