/*
 * Holds one home-feed column entry: an origin and a date string plus a wide Data block. Data mixes
 * media fields, several image variants each with its own size, counters, links, a list of
 * recommended ItemImage entries and an embedded ItemRadio. No field has a setter, so an entry is
 * read exactly as filled. Any part left unfilled reads 0 for ints and null for references, so
 * callers must check the fields they use.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class ItemHomeColumn {

    private String origin;
    private String date;
    private Data data;

    public String getOrigin() {
        return origin;
    }

    public String getDate() {
        return date;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String rid;
        private String title;
        private String content;
        private String brief;
        private String image;
        /**
         * radio_file, size and duration sit beside image, width and height in the same block.
         * Nothing here says which of them are filled for a given entry.
         */
        private String radio_file;
        private int width;
        private int height;
        private int duration;
        private int size;
        private int digg_count;
        private int total_browse_sum;
        private String topic_id;
        private String detail_url;
        private String column_type;
        private String tag_first;
        /**
         * Three image variants each pair a URL with its own dimensions: image uses width and
         * height, front_cover uses front_cover_width and front_cover_height, and new_image_url
         * uses new_image_width and new_image_height. A caller must read the size from the same
         * pair as the URL it shows.
         */
        private String front_cover;
        private int front_cover_width;
        private int front_cover_height;
        private String new_image_url;
        private int new_image_width;
        private int new_image_height;
        /**
         * A String, not a boolean, and kept apart from recommend_image_list. Whatever this string
         * holds, check the list itself for null before iterating.
         */
        private String have_recommend_image;
        private ArrayList<ItemImage> recommend_image_list;
        /**
         * view_count, comment_count and join_count are Strings, while digg_count and
         * total_browse_sum above are ints. Numeric work on the Strings needs parsing first.
         */
        private String view_count;
        private String comment_count;
        private String join_count;
        /**
         * type is an int, while column_type above is a String. The two are separate fields.
         */
        private int type;
        private String url;
        private String image_url;
        /**
         * An embedded ItemRadio, a class that maps to a database table through its annotations.
         * Nothing here stores it, so it exists only as part of this entry unless a caller saves
         * it.
         */
        private ItemRadio value;

        public String getRid() {
            return rid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBrief() {
            return brief;
        }

        public String getImage() {
            return image;
        }

        public String getRadio_file() {
            return radio_file;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDuration() {
            return duration;
        }

        public int getSize() {
            return size;
        }

        public int getDigg_count() {
            return digg_count;
        }

        public int getTotal_browse_sum() {
            return total_browse_sum;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getColumn_type() {
            return column_type;
        }

        public String getTag_first() {
            return tag_first;
        }

        public String getFront_cover() {
            return front_cover;
        }

        public int getFront_cover_width() {
            return front_cover_width;
        }

        public int getFront_cover_height() {
            return front_cover_height;
        }

        public String getNew_image_url() {
            return new_image_url;
        }

        public int getNew_image_width() {
            return new_image_width;
        }

        public int getNew_image_height() {
            return new_image_height;
        }

        public String getHave_recommend_image() {
            return have_recommend_image;
        }

        public ArrayList<ItemImage> getRecommend_image_list() {
            return recommend_image_list;
        }

        public String getView_count() {
            return view_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getJoin_count() {
            return join_count;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getImage_url() {
            return image_url;
        }

        public ItemRadio getValue() {
            return value;
        }
    }
}
