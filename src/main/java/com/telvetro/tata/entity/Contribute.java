/*
 * Wraps a single Info with a title, content and share image URL. getInfo returns null until the
 * field is filled, so callers should check it before reading the inner values.
 */
package com.telvetro.tata.entity;

public class Contribute {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private String title;
        private String content;
        private String share_img_url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShare_img_url() {
            return share_img_url;
        }
    }
}
