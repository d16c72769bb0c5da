package com.melvobex.tanew.model;

import java.io.Serializable;

/**
 * Serializable record of one topic, as ListAct lists them for type 4. It carries the author (uid,
 * nickname, sex, avatar_small, user_ease), follow state, topic type, label, title, content, an
 * image URL with width and height as strings, location, creation time, join and like counts, and
 * is_digg. ListAct parses it with Gson, which maps JSON keys to these field names and sets private
 * fields directly, so read-only fields such as topic_id and createtime still hold parsed values.
 * Setters on love_count, is_digg and love_status let a loaded record be updated in place.
 */
public class TopicListModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String topic_id = null;
    private String uid = null;
    private String nickname = null;
    private String sex = null;
    private ImageModel avatar_small = null;
    private EaseUserInfoModel user_ease = null;
    private FollowStateModel love_status = null;
    private String type = null;
    /**
     * The field name must equal the JSON key lable exactly for Gson to fill it.
     */
    private String lable = null;
    private String title = null;
    private String content = null;
    private String image_url = null;
    /**
     * Width and height are strings, so a caller must parse them before sizing a view.
     */
    private String width = null;
    private String height = null;
    private String location = null;
    private String createtime = null;
    private String join_count = null;
    private String love_count = null;
    private String is_digg = null;

    public String getTopic_id() {
        return topic_id;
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

    public EaseUserInfoModel getUser_ease() {
        return user_ease;
    }

    public FollowStateModel getLove_status() {
        return love_status;
    }

    public void setLove_status(FollowStateModel love_status) {
        this.love_status = love_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLable() {
        return lable;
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

    public String getImage_url() {
        return image_url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLocation() {
        return location;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getJoin_count() {
        return join_count;
    }

    public String getLove_count() {
        return love_count;
    }

    public void setLove_count(String love_count) {
        this.love_count = love_count;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

}
