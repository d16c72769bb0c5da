/*
 * Wraps a single UserInfo, which is null until the field is filled.
 */
package com.telvetro.tata.entity;

public class Login {

    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }
}
