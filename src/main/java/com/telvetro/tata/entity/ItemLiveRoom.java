/*
 * Describes one live room with user and identity fields, an image URL and a real viewer count. It
 * implements Serializable, so it can be written with Java serialization. follow_state is the only
 * field with a setter, so it is the one value callers update after the room is loaded.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

public class ItemLiveRoom implements Serializable {

    private String room_id;
    private String room_name;
    private String uid;
    private String uname;
    private String avatar;
    private String image_url;
    private String follow_state;
    private String identity_fee;
    private String identity_type;
    /**
     * Java serialization also walks this reference. A non-null IdentityInfo must itself be
     * serializable, or writeObject throws NotSerializableException.
     */
    private IdentityInfo identity_info;
    /**
     * An int that reads 0 when unfilled.
     */
    private int viewer_real_count;

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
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

    public String getImage_url() {
        return image_url;
    }

    public String getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(String follow_state) {
        this.follow_state = follow_state;
    }

    public String getIdentity_fee() {
        return identity_fee;
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public IdentityInfo getIdentity_info() {
        return identity_info;
    }

    public int getViewer_real_count() {
        return viewer_real_count;
    }
}
