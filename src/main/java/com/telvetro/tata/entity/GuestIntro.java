/*
 * Holds a guest's avatar, name, int uid and column count, a list of ItemImage entries and a list
 * of TextIntro paragraphs.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class GuestIntro {

    private String avatar;
    /**
     * column_count is a String while uid is an int, so callers must parse the count before doing
     * arithmetic on it.
     */
    private String column_count;
    private ArrayList<ItemImage> image;
    private ArrayList<TextIntro> intro;
    private String name;
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public String getColumn_count() {
        return column_count;
    }

    public ArrayList<ItemImage> getImage() {
        return image;
    }

    public ArrayList<TextIntro> getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public static class TextIntro {

        private String intro;

        public String getIntro() {
            return intro;
        }
    }
}
