/*
 * Holds one user's profile as a serializable bean: identity, profile details, counters kept as
 * strings, avatar images in three sizes, relationship states, and nested NewDataModel,
 * EaseUserInfoModel and NumModel objects. Most accessors just store and return, but four of them
 * link fields: setUname also overwrites nickname, getNickname falls back to uname, and
 * getLove_status and getFollow_state each fall back to the other's field. So the order of setter
 * calls, and which field of each pair is set, decide what readers see. toString shows the raw
 * fields without these fallbacks.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    /**
     * The serial ID is kept fixed so recompiling does not change the stream identity; incompatible
     * field changes need a new value.
     */
    private static final long serialVersionUID = 1L;
    private String uid = null;
    private String nickname = null;
    private String uname = null;
    private String juli = null;
    private String sex = null;
    /**
     * Charm, love, height, weight, birthday and the counts are held as strings exactly as
     * received; nothing here parses or validates them.
     */
    private String charm_total = null;
    private String charm_week = null;
    private String love_count = null;
    private String emotion = null;
    private String address = null;
    private String job = null;
    private String hobby = null;
    private String birthday = null;
    private String height = null;
    private String weight = null;
    private String funs_count = null;
    private String visitors_count = null;
    private String following_count = null;
    private String level = null;
    /**
     * follow_state and love_status share a type and are read as a pair: each getter prefers its
     * own field and falls back to the other.
     */
    private FollowStateModel follow_state = null;
    /**
     * The three avatar sizes are independent references, and nothing fills one from another, so
     * any of them may be null while the others are set.
     */
    private ImageModel avatar_big = null;
    private ImageModel avatar_middle = null;
    private ImageModel avatar_small = null;
    private LoveModel love_state = null;
    private String gifts_count = null;
    private String intro = null;
    private NewDataModel new_data = null;
    private FollowStateModel love_status = null;
    private String login = null;
    private String location = null;
    private String ctime = null;
    private String progress = null;
    private String is_online = null;
    private String color = null;
    private EaseUserInfoModel user_ease = null;
    /**
     * NumModel repeats some fields of this class, among them charm_total, charm_week,
     * following_count and level; the two copies are separate, and nothing here keeps them in step.
     */
    private NumModel count_info = null;
    private String level_name = null;

   


    /**
     * Returns love_status when set, otherwise follow_state, and gives null only when both are
     * null. For example, after only setFollow_state(a), this returns a.
     */
    public FollowStateModel getLove_status() {
        return love_status == null ? follow_state : love_status;
    }

    public void setLove_status(FollowStateModel love_status) {
        this.love_status = love_status;
    }

    public String getUid() {
        return uid;
    }
    
    public String getUname() {
        return uname;
    }

    /**
     * Writing uname also replaces nickname, so call order matters: setNickname("Ann") then
     * setUname("u1") leaves nickname "u1", while setUname("u1") then setNickname("Ann") keeps
     * "Ann".
     */
    public void setUname(String uname) {
        this.uname = uname;
        this.nickname = uname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Falls back to uname when nickname is null or empty; for example, nickname "" with uname "u1"
     * gives "u1". The null test runs first, so a null nickname does not reach equals. A nickname
     * of spaces is not empty and is returned as is.
     */
    public String getNickname() {
        return nickname == null || nickname.equals("") ? uname : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCharm_total() {
        return charm_total;
    }

    public void setCharm_total(String charm_total) {
        this.charm_total = charm_total;
    }

    public String getCharm_week() {
        return charm_week;
    }

    public void setCharm_week(String charm_week) {
        this.charm_week = charm_week;
    }

    public String getLove_count() {
        return love_count;
    }

    public void setLove_count(String love_count) {
        this.love_count = love_count;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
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

    public String getFuns_count() {
        return funs_count;
    }

    public void setFuns_count(String funs_count) {
        this.funs_count = funs_count;
    }

    public String getVisitors_count() {
        return visitors_count;
    }

    public void setVisitors_count(String visitors_count) {
        this.visitors_count = visitors_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(String following_count) {
        this.following_count = following_count;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Mirror of getLove_status: returns follow_state when set, otherwise love_status. While one
     * field of the pair is null, setting the other changes what both getters return.
     */
    public FollowStateModel getFollow_state() {
        return follow_state == null ? love_status : follow_state;
    }

    public void setFollow_state(FollowStateModel follow_state) {
        this.follow_state = follow_state;
    }

    public ImageModel getAvatar_big() {
        return avatar_big;
    }

    public void setAvatar_big(ImageModel avatar_big) {
        this.avatar_big = avatar_big;
    }

    public ImageModel getAvatar_middle() {
        return avatar_middle;
    }

    public void setAvatar_middle(ImageModel avatar_middle) {
        this.avatar_middle = avatar_middle;
    }

    public ImageModel getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(ImageModel avatar_small) {
        this.avatar_small = avatar_small;
    }

    public LoveModel getLove_state() {
        return love_state;
    }

    public void setLove_state(LoveModel love_state) {
        this.love_state = love_state;
    }

    public String getGifts_count() {
        return gifts_count;
    }

    public void setGifts_count(String gifts_count) {
        this.gifts_count = gifts_count;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public NewDataModel getNew_data() {
        return new_data;
    }

    public void setNew_data(NewDataModel new_data) {
        this.new_data = new_data;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCtime() {
        return ctime;
    }


    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public EaseUserInfoModel getUser_ease() {
        return user_ease;
    }

    public void setUser_ease(EaseUserInfoModel user_ease) {
        this.user_ease = user_ease;
    }
    
    public NumModel getCount_info() {
        return count_info;
    }

    public void setCount_info(NumModel count_info) {
        this.count_info = count_info;
    }

   
    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    

    @Override
    public String toString() {
        // Reads the raw fields, not the getters, so nickname, follow_state and love_status show as
        // stored, without fallbacks; nested models print through their own toString.
        return "UserModel [uid=" + uid + ", nickname=" + nickname + ", uname=" + uname + ", juli="
                + juli + ", sex=" + sex + ", charm_total=" + charm_total + ", charm_week="
                + charm_week + ", love_count=" + love_count + ", emotion=" + emotion + ", address="
                + address + ", job=" + job + ", hobby=" + hobby + ", birthday=" + birthday
                + ", height=" + height + ", weight=" + weight + ", funs_count=" + funs_count
                + ", visitors_count=" + visitors_count + ", following_count=" + following_count
                + ", level=" + level + ", follow_state=" + follow_state + ", avatar_big="
                + avatar_big + ", avatar_middle=" + avatar_middle + ", avatar_small=" + avatar_small
                + ", love_state=" + love_state + ", gifts_count=" + gifts_count + ", intro=" + intro
                + ", new_data=" + new_data + ", love_status=" + love_status + ", login=" + login
                + ", location=" + location + ", ctime=" + ctime + ", progress=" + progress
                + ", is_online=" + is_online + ", color=" + color + ", user_ease=" + user_ease
                + ", count_info=" + count_info + ", level_name="
                + level_name + "]";
    }

}
