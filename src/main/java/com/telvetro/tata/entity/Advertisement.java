/*
 * A serializable data holder for an advertisement. It has an Info block (id, type, title, content,
 * ad link, image link) and an attached ItemTopic. There are no setters, so the values are
 * read-only through getters.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

public class Advertisement implements Serializable {

    private Info info;
    private ItemTopic topic;

    public Info getInfo() {
        return info;
    }

    public ItemTopic getTopic() {
        return topic;
    }

    /**
     * Static nested and itself Serializable, so it is serialized along with the outer object.
     */
    public static class Info implements Serializable {

        private String id;
        private int type;
        private String title;
        private String content;
        private String ad_url;
        private String image_url;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAd_url() {
            return ad_url;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
