/*
 * Model subclass mapped to the UserInfo table that holds one user's profile as strings; every
 * field except identity_info carries @Column. Getters cover all fields, but only twelve have
 * setters, while uid, location, im_sign and identity_info have none. The class is also
 * Serializable, so an instance can travel through Java serialization as well as the table.
 */
package com.telvetro.tata.entity;

import cn.zy.database.Model;
import cn.zy.database.annotation.Column;
import cn.zy.database.annotation.Table;
import java.io.Serializable;

@Table(name = "UserInfo")
public class UserInfo extends Model implements Serializable {

    @Column
    private String uid;
    @Column
    private String uname;
    @Column
    private String avatar;
    @Column
    private String sex;
    @Column
    private String birthday;
    /**
     * height and weight are kept as strings, so any unit or numeric check falls to callers.
     */
    @Column
    private String height;
    @Column
    private String weight;
    @Column
    private String emotion;
    @Column
    private String job;
    @Column
    private String location;
    @Column
    private String habitual_residence;
    @Column
    private String intro;
    @Column
    private String ease_username;
    @Column
    private String uuid;
    @Column
    private String im_sign;
    private IdentityInfo identity_info;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLocation() {
        return location;
    }

    public String getHabitual_residence() {
        return habitual_residence;
    }

    public void setHabitual_residence(String habitual_residence) {
        this.habitual_residence = habitual_residence;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getEase_username() {
        return ease_username;
    }

    public void setEase_username(String ease_username) {
        this.ease_username = ease_username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIm_sign() {
        return im_sign;
    }

    public IdentityInfo getIdentity_info() {
        return identity_info;
    }
}
