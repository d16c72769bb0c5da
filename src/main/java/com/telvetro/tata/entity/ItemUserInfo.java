/*
 * Holds a user's uid, name, avatar and sex, all as Strings, and implements Serializable. With only
 * String fields, Java serialization needs nothing further.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

public class ItemUserInfo implements Serializable {

    private String uid;
    private String uname;
    private String avatar;
    private String sex;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }
}
