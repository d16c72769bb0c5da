/*
 * Holds a list of GuestInfo entries, each with an int gid, a name and an avatar URL with its width
 * and height as ints.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class GuestList {

    private ArrayList<GuestInfo> list;

    public ArrayList<GuestInfo> getList() {
        return list;
    }

    public static class GuestInfo {

        private int gid;
        private String name;
        private String avatar;
        /**
         * Width and height read 0 when unfilled. A caller computing an aspect ratio must guard
         * against division by zero: 300 by 0 gives infinity in float math and throws in int math.
         */
        private int avatar_width;
        private int avatar_height;

        public int getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_width() {
            return avatar_width;
        }

        public int getAvatar_height() {
            return avatar_height;
        }
    }
}
