/*
 * Holds ten nullable counters for a user, covering follows, feeds, favorites and unread items, as
 * a serializable bean with plain getters and setters. Every value is kept as a string exactly as
 * set, so nothing here adds, compares or validates the counters. An unset counter reads back as
 * null rather than zero.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class CountInfoModel implements Serializable{
    /**
     * A fixed serialVersionUID keeps the serialized class identity stable across recompiles; an
     * incompatible field change needs this value raised.
     */
    private static final long serialVersionUID = 1L;
    private String following_count = null;
    private String follower_count = null;
    private String feed_count = null;
    private String favorite_count = null;
    private String unread_atme = null;
    private String unread_comment = null;
    /**
     * The accessors copy this field's exact spelling, getNew_folower_count, so code that matches
     * fields or methods by name must use it as written.
     */
    private String new_folower_count = null;
    private String undigg = null;
    private String unlook = null;
    private String unmessage = null;
    public String getFollowing_count() {
        return following_count;
    }
    public void setFollowing_count(String following_count) {
        this.following_count = following_count;
    }
    public String getFollower_count() {
        return follower_count;
    }
    public void setFollower_count(String follower_count) {
        this.follower_count = follower_count;
    }
    public String getFeed_count() {
        return feed_count;
    }
    public void setFeed_count(String feed_count) {
        this.feed_count = feed_count;
    }
    public String getFavorite_count() {
        return favorite_count;
    }
    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }
    public String getUnread_atme() {
        return unread_atme;
    }
    public void setUnread_atme(String unread_atme) {
        this.unread_atme = unread_atme;
    }
    public String getUnread_comment() {
        return unread_comment;
    }
    public void setUnread_comment(String unread_comment) {
        this.unread_comment = unread_comment;
    }
    public String getNew_folower_count() {
        return new_folower_count;
    }
    public void setNew_folower_count(String new_folower_count) {
        this.new_folower_count = new_folower_count;
    }
    public String getUndigg() {
        return undigg;
    }
    public void setUndigg(String undigg) {
        this.undigg = undigg;
    }
    public String getUnlook() {
        return unlook;
    }
    public void setUnlook(String unlook) {
        this.unlook = unlook;
    }
    public String getUnmessage() {
        return unmessage;
    }
    public void setUnmessage(String unmessage) {
        this.unmessage = unmessage;
    }
}
