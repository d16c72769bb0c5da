/*
 * Holds one page of comments on a column: a total count, the column's details, one
 * ColumnCommentInfo and a list of them. Each ColumnCommentInfo may carry a nested ReplyInfo with
 * its own uid, uname and content. Only is_digg and digg_count have setters, so they are the only
 * values callers can change after the object is built. Every other field has no setter and gets
 * its value only through reflection.
 */
package com.telvetro.tata.entity;

import java.util.List;

public class ColumnComment {

    /**
     * Stored apart from list and never recomputed from list.size(). As an int, it reads 0 when
     * unfilled.
     */
    private int all_comment_count;
    private ColumnDetails column_info;
    private ColumnCommentInfo info;
    /**
     * Null, not empty, when never filled, so callers must check for null before iterating.
     */
    private List<ColumnCommentInfo> list;

    public int getAll_comment_count() {
        return all_comment_count;
    }

    public ColumnDetails getColumn_info() {
        return column_info;
    }

    public ColumnCommentInfo getInfo() {
        return info;
    }

    public List<ColumnCommentInfo> getList() {
        return list;
    }

    public static class ColumnCommentInfo {

        private String comment_id;
        private String uid;
        private String uname;
        private String avatar;
        private String content;
        private String ctime;
        private String is_digg;
        /**
         * is_digg is a String while digg_count is an int. A caller that updates both through the
         * setters must keep them in step itself.
         */
        private int digg_count;
        private ReplyInfo reply_info;

        public String getComment_id() {
            return comment_id;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getIs_digg() {
            return is_digg;
        }

        public void setIs_digg(String is_digg) {
            this.is_digg = is_digg;
        }

        public int getDigg_count() {
            return digg_count;
        }

        public void setDigg_count(int digg_count) {
            this.digg_count = digg_count;
        }

        public ReplyInfo getReply_info() {
            return reply_info;
        }
    }

    /**
     * Reached through a comment's reply_info, which stays null when unfilled.
     */
    public static class ReplyInfo {

        private String uid;
        private String uname;
        private String content;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getContent() {
            return content;
        }
    }
}
