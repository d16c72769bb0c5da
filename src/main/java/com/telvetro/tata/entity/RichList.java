/*
 * Read-only list of Rich entries, each an account name, an avatar string and an integer
 * ta_beans_amount; no ordering is applied here.
 */
package com.telvetro.tata.entity;

import java.util.List;

public class RichList {

    private List<Rich> list;

    public List<Rich> getList() {
        return list;
    }

    public static class Rich {

        private String uname;
        private String avatar;
        private int ta_beans_amount;

        public String getUname() {
            return uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getTa_beans_amount() {
            return ta_beans_amount;
        }
    }
}
