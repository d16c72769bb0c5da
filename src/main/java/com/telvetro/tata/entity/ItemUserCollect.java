/*
 * Holds one collected item as an id, an origin string, a created_at string and a Data block. Data
 * has the same names and types as ItemHomeColumn.Data for every field it carries. The two classes
 * share no type, however, so one cannot be passed where the other is expected. No setters exist.
 */
package com.telvetro.tata.entity;

public class ItemUserCollect {

    private String id;
    private String origin;
    /**
     * Kept as a String, not a parsed date. Callers must parse it before comparing or sorting by
     * time.
     */
    private String created_at;
    private Data data;

    public String getId() {
        return id;
    }

    public String getOrigin() {
        return origin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String rid;
        private String title;
        private String content;
        private String image;
        private String radio_file;
        /**
         * width and height read 0 when unfilled, so ratio math on them must guard against zero.
         */
        private int width;
        private int height;
        private int duration;
        private int size;
        private int digg_count;
        private String detail_url;
        private String front_cover;
        private String tag_first;

        public String getRid() {
            return rid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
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

        public String getDetail_url() {
            return detail_url;
        }

        public String getFront_cover() {
            return front_cover;
        }

        public String getTag_first() {
            return tag_first;
        }
    }
}
