/*
 * Holds an ArrayList of ItemTopicJoin entries plus two int counters, media_image_amount and
 * media_video_amount. The counters are set separately and are never computed from the list, so
 * they read 0 until set and may not match the list's contents.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class TopicJoinList {

    private ArrayList<ItemTopicJoin> list;
    private int media_image_amount;
    private int media_video_amount;

    public ArrayList<ItemTopicJoin> getList() {
        return list;
    }

    public void setList(ArrayList<ItemTopicJoin> list) {
        this.list = list;
    }

    public int getMedia_image_amount() {
        return media_image_amount;
    }

    public void setMedia_image_amount(int media_image_amount) {
        this.media_image_amount = media_image_amount;
    }

    public int getMedia_video_amount() {
        return media_video_amount;
    }

    public void setMedia_video_amount(int media_video_amount) {
        this.media_video_amount = media_video_amount;
    }
}
