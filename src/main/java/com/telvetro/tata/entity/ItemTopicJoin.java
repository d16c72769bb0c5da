/*
 * Holds one entry with a topic_id and title: author and identity fields, text, a String time, a
 * media type with a list of ItemMediaData, and int counters. Because it implements Serializable,
 * Java serialization succeeds only if each ItemMediaData and the IdentityInfo it references are
 * serializable too. is_digg and love_count are the only fields with setters, so callers update
 * them in place.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemTopicJoin implements Serializable {

    private String id;
    private String topic_id;
    private String title;
    private String uid;
    private String uname;
    private String avatar;
    private String content;
    private String ctime;
    private String media_type;
    private ArrayList<ItemMediaData> media_data;
    private IdentityInfo identity_info;
    /**
     * An int here, while ColumnComment and ItemRadio keep is_digg as a String.
     */
    private int is_digg;
    private int is_topic_publish;
    private int love_count;
    /**
     * view_count and view_user_count are separate ints, and nothing here derives one from the
     * other.
     */
    private int view_count;
    private int view_user_count;

    public String getId() {
        return id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTitle() {
        return title;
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

    public String getMedia_type() {
        return media_type;
    }

    public ArrayList<ItemMediaData> getMedia_data() {
        return media_data;
    }

    public IdentityInfo getIdentity_info() {
        return identity_info;
    }

    public int getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(int is_digg) {
        this.is_digg = is_digg;
    }

    public int getIs_topic_publish() {
        return is_topic_publish;
    }

    public int getLove_count() {
        return love_count;
    }

    public void setLove_count(int love_count) {
        this.love_count = love_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getView_user_count() {
        return view_user_count;
    }
}
