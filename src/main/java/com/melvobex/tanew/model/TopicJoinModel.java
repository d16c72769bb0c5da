/*
 * Serializable record of one reply joined to a topic. It holds its id and topic_id, the author's
 * uid, nickname, sex and small avatar, the author's chat account and follow state, content, an
 * image URL plus a list of further images, location, time, like and comment counts, and a digg
 * flag. Scalar values are strings defaulting to null. love_status, love_count, comment_count and
 * is_join_digg have setters, so these can be changed on a loaded record, while topic_id, img_data
 * and ctime cannot.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;
import java.util.List;

public class TopicJoinModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id = null;
    private String topic_id = null;
    private String uid = null;
    private String nickname = null;
    private String sex = null;
    private ImageModel avatar_small = null;
    private EaseUserInfoModel user_ease = null;
    private FollowStateModel love_status = null;
    private String content = null;
    private String image_url = null;
    /**
     * Further images as ImageModel2 entries; the list stays null unless filled.
     */
    private List<ImageModel2> img_data = null;
    private String location = null;
    private String ctime = null;
    private String love_count = null;
    private String comment_count = null;
    private String is_join_digg = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<ImageModel2> getImg_data() {
        return img_data;
    }

    public String getLocation() {
        return location;
    }

    public String getCtime() {
        return ctime;
    }

    public String getLove_count() {
        return love_count;
    }

    public void setLove_count(String love_count) {
        this.love_count = love_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getIs_join_digg() {
        return is_join_digg;
    }

    public void setIs_join_digg(String is_join_digg) {
        this.is_join_digg = is_join_digg;
    }

}
