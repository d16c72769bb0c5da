/*
 * Read-only list of visitors, each reduced to a uid, a name and an avatar string.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class Visitor {

    private ArrayList<ItemVisitor> list;

    public ArrayList<ItemVisitor> getList() {
        return list;
    }

    public static class ItemVisitor {

        private String uid;
        private String uname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
