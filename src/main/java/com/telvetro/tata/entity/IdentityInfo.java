/*
 * Serializable pair of Strings for a user's identity and its alias, both null until set. No
 * serialVersionUID is declared, so Java derives one from the class shape. Changing the fields
 * therefore makes older serialized copies unreadable.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

/**
 * 用户身份实体
 */

public class IdentityInfo implements Serializable{

    private String user_identity;

    private String user_identity_alias;

    public String getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }

    public String getUser_identity_alias() {
        return user_identity_alias;
    }

    public void setUser_identity_alias(String user_identity_alias) {
        this.user_identity_alias = user_identity_alias;
    }
}
