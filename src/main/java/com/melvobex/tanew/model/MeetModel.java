/*
 * Serializable record of one meet, as ListAct lists them for type 3. It holds the id and poster
 * uid, nickname, sex and small avatar, title, content, type, image, address with latitude and
 * longitude, juli, money, start time, status, a join flag, and join and comment counts. Every
 * field except avatar_small is a string defaulting to null. ListAct fills lists of it with Gson,
 * which matches JSON keys to these field names and sets private fields directly, so getters
 * without setters still return parsed values. Renaming a field breaks that mapping.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class MeetModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id = null;
    private String uid = null;
    private String nickname = null;
    private String sex = null;
    private ImageModel avatar_small = null;
    private String title = null;
    private String content = null;
    private String type = null;
    private String image = null;
    private String address = null;
    /**
     * Coordinates arrive as strings; callers must parse them before doing any arithmetic.
     */
    private String meet_lat = null;
    private String meet_lon = null;
    private String juli = null;
    private String money = null;
    private String starttime = null;
    private String status = null;
    private String is_join = null;
    private String join_count = null;
    private String comment_count = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public ImageModel getAvatar_small() {
        return avatar_small;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMeet_lat() {
        return meet_lat;
    }

    public String getMeet_lon() {
        return meet_lon;
    }

    public String getJuli() {
        return juli;
    }

    public String getMoney() {
        return money;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_join() {
        return is_join;
    }

    public String getJoin_count() {
        return join_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

}
