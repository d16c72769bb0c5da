/*
 * Holds a list of ColumnIntro entries. Each entry has an id, a title, a numeric time, a view count
 * kept as text, a list of TextContent paragraphs and a list of ItemImage. Everything is read-only
 * through getters.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class Column {

    private ArrayList<ColumnIntro> list;

    public ArrayList<ColumnIntro> getList() {
        return list;
    }

    public static class ColumnIntro {

        private String cid;
        private String title;
        private long time;
        /**
         * A String, so arithmetic on it needs parsing first.
         */
        private String view_count;
        private ArrayList<TextContent> content;
        private ArrayList<ItemImage> image;

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public long getTime() {
            return time;
        }

        public String getView_count() {
            return view_count;
        }

        public ArrayList<TextContent> getContent() {
            return content;
        }

        public ArrayList<ItemImage> getImage() {
            return image;
        }
    }

    /**
     * Wraps a single text paragraph of a ColumnIntro.
     */
    public static class TextContent {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
