/*
 * A list of banner items. Each item has a type, a link, a verify string, old and new image links,
 * and an attached ItemRadio, all read-only through getters.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class Banner {

    private ArrayList<ItemBanner> list;

    /**
     * Returns the list itself rather than a copy; it is null until the list is filled.
     */
    public ArrayList<ItemBanner> getList() {
        return list;
    }

    public static class ItemBanner {

        private int type;
        private String url;
        private String verify;
        private String image_url;
        private String new_image_url;
        private ItemRadio value;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVerify() {
            return verify;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getNew_image_url() {
            return new_image_url;
        }

        public ItemRadio getValue() {
            return value;
        }
    }
}
