/*
 * Holds one int mute state in a Serializable object; it is 0 until setGag_state is called.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

/**
 * 禁言状态
 */
public class GagInfo implements Serializable {

    private int gag_state;

    public int getGag_state() {
        return gag_state;
    }

    public void setGag_state(int gag_state) {
        this.gag_state = gag_state;
    }

}
