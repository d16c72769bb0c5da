/*
 * Holds one live-room message. The sender's profile fields are set once through the constructor,
 * and a message type and content are set afterwards through setters. There is no no-argument
 * constructor, so callers must supply all seven profile values to build one.
 */
package com.telvetro.tata.entity;

public class ItemLiveMsg {

    private String uid;
    private String uname;
    private String avatar;
    private String birthday;
    private String sex;
    private String intro;
    private String ease_username;
    private String identity;
    private int msg_type;
    private String msg_content;

    /**
     * Sets only the profile fields. identity is not assigned here and has no setter. msg_type
     * starts at 0 and msg_content at null until setMsg_type and setMsg_content are called.
     */
    public ItemLiveMsg(String uid, String uname, String avatar, String birthday, String sex, String intro,
            String ease_username) {
        this.uid = uid;
        this.uname = uname;
        this.avatar = avatar;
        this.birthday = birthday;
        this.sex = sex;
        this.intro = intro;
        this.ease_username = ease_username;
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

    public String getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    public String getIdentity() {
        return identity;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
}
