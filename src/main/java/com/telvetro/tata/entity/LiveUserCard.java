/*
 * Carries two int states for a user card, follow_state and gag_state. Both default to 0 and are
 * stored and returned with no check on their range.
 */
package com.telvetro.tata.entity;

public class LiveUserCard {

    private int follow_state;
    private int gag_state;

    public int getGag_state() {
        return gag_state;
    }

    public void setGag_state(int gag_state) {
        this.gag_state = gag_state;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(int follow_state) {
        this.follow_state = follow_state;
    }
}
