/*
 * Read-only wrapper that holds a single UserInfo.
 */
package com.telvetro.tata.entity;

public class Register {

    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }
}
