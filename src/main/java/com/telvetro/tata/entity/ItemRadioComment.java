/*
 * Holds one comment on a media item. It carries author fields, text, a String time, a reply uid, a
 * digg string and an int count_digg, plus a Data block with a uname and content. digg and
 * count_digg are the only fields with setters, so they are the ones callers change in place.
 * Keeping the two in step is up to the caller.
 */
package com.telvetro.tata.entity;

public class ItemRadioComment {

    private String id;
    private String uid;
    private String uname;
    private String avatar;
    private String content;
    private String ctime;
    /**
     * reply_uid sits on the comment itself, while Data holds a separate uname and content. Nothing
     * here checks that they refer to the same user.
     */
    private String reply_uid;
    private String digg;
    private int count_digg;
    private Data data;

    public String getId() {
        return id;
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

    public String getReply_uid() {
        return reply_uid;
    }

    public String getDigg() {
        return digg;
    }

    public void setDigg(String digg) {
        this.digg = digg;
    }

    public int getCount_digg() {
        return count_digg;
    }

    public void setCount_digg(int count_digg) {
        this.count_digg = count_digg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String uname;
        private String content;

        public String getUname() {
            return uname;
        }

        public String getContent() {
            return content;
        }
    }
}
