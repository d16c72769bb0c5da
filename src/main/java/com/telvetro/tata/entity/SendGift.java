/*
 * Carries only a balance, typed as LiveRoomDetail.BeanInfo. Reusing that inner class makes the
 * bean count an int and the currency a String.
 */
package com.telvetro.tata.entity;

public class SendGift {

    private LiveRoomDetail.BeanInfo user_monetary_info;

    public LiveRoomDetail.BeanInfo getUser_monetary_info() {
        return user_monetary_info;
    }

    public void setUser_monetary_info(LiveRoomDetail.BeanInfo user_monetary_info) {
        this.user_monetary_info = user_monetary_info;
    }
}
