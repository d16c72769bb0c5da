/*
 * Holds one comment entry as a type string plus a Data block. Data carries the user's id, name and
 * avatar, two text fields, a long time, and the origin's id, title and image URL. No setters
 * exist, so every field is read-only to callers.
 */
package com.telvetro.tata.entity;

public class ItemComment {

    private String type;
    private Data data;

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String user_id;
        private String user_name;
        private String user_avatar;
        private String content_text;
        /**
         * content_text and comment_content are two separate strings, and nothing here derives one
         * from the other.
         */
        private String comment_content;
        /**
         * A long that reads 0 when unfilled. Its unit is not fixed by this class.
         */
        private long content_time;
        private String origin;
        private String origin_id;
        private String origin_title;
        private String origin_img_url;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getContent_text() {
            return content_text;
        }

        public String getComment_content() {
            return comment_content;
        }

        public long getContent_time() {
            return content_time;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOrigin_id() {
            return origin_id;
        }

        public String getOrigin_title() {
            return origin_title;
        }

        public String getOrigin_img_url() {
            return origin_img_url;
        }
    }
}
