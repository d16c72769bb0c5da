/*
 * Holds one notification as a type and an action string plus a Data block. Data carries a user's
 * id, name and avatar, fixed and free text, a URL, a long time, content and child-content ids, and
 * the origin's id, title and image URL. No setters exist, so every field is read-only to callers.
 */
package com.telvetro.tata.entity;

public class ItemNotify {

    private String type;
    private String action;
    private Data data;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String user_id;
        private String user_name;
        private String user_avatar;
        /**
         * content_fixed and content_text are separate strings. Nothing here combines them, so a
         * caller that shows both must join them itself.
         */
        private String content_fixed;
        private String content_text;
        private String content_url;
        private long content_time;
        /**
         * content_id and content_child_id are independent Strings, and either may be null when
         * unfilled.
         */
        private String content_id;
        private String content_child_id;
        private String origin_id;
        private String origin_title;
        /**
         * Named origin_image_url here, unlike origin_img_url in ItemComment.Data. Code handling
         * both classes must call the matching getter for each.
         */
        private String origin_image_url;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getContent_fixed() {
            return content_fixed;
        }

        public String getContent_text() {
            return content_text;
        }

        public String getContent_url() {
            return content_url;
        }

        public long getContent_time() {
            return content_time;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getContent_child_id() {
            return content_child_id;
        }

        public String getOrigin_id() {
            return origin_id;
        }

        public String getOrigin_title() {
            return origin_title;
        }

        public String getOrigin_image_url() {
            return origin_image_url;
        }
    }
}
