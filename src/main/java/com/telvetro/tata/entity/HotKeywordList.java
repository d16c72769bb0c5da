/*
 * Holds hot search keywords as a list of HotKeyword objects, each carrying one hot_seek string.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

/**
 * 热门搜索关键词实体
 */
public class HotKeywordList {

    private ArrayList<HotKeyword> list;

    public ArrayList<HotKeyword> getList() {
        return list;
    }

    public void setList(ArrayList<HotKeyword> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so a HotKeyword needs an enclosing HotKeywordList, for example
     * list.new HotKeyword().
     */
    public class HotKeyword{

        private String hot_seek;

        public String getHot_seek() {
            return hot_seek;
        }

        public void setHot_seek(String hot_seek) {
            this.hot_seek = hot_seek;
        }
    }

}
