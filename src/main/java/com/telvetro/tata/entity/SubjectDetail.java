/*
 * Read-only nesting of info and then banner_image, so anyone reading the banners must check both
 * getInfo() and the list for null.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class SubjectDetail {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private ArrayList<ItemImage> banner_image;

        public ArrayList<ItemImage> getBanner_image() {
            return banner_image;
        }
    }
}
