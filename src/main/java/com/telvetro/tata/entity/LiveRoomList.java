/*
 * Wraps a List of ItemLiveRoom entries together with a petition_url string and an is_anchor flag.
 * Each getter returns the stored reference or value unchanged.
 */
package com.telvetro.tata.entity;

import java.util.List;

public class LiveRoomList {

    private List<ItemLiveRoom> list;
    private String petition_url;
    /**
     * An int, so it reads 0 when never set. This class gives no meaning to any particular value.
     */
    private int is_anchor;

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public List<ItemLiveRoom> getList() {
        return list;
    }

    public void setList(List<ItemLiveRoom> list) {
        this.list = list;
    }

    public String getPetition_url() {
        return petition_url;
    }

    public void setPetition_url(String petition_url) {
        this.petition_url = petition_url;
    }
}
