/*
 * Holds one column record: brief text, links, counts, flags, open time, cover image and size. It
 * also holds a nested record in info and a list of records in list, both of this same type. Every
 * scalar field is a String, even the counts and sizes. Each getter and setter reads or writes its
 * field directly, with no checks or copying.
 */
package com.telvetro.tata.entity;

import java.util.List;

/**
 * 专栏详情实体
 */
public class ColumnDetails {

    private String  brief;
    private String  contribute_url;
    private String  share_url;
    private String  column_id;
    private String  title;
    /**
     * The four counts are Strings, so arithmetic needs parsing first, and parsing must handle null
     * or non-numeric text; for example, Integer.parseInt(null) and Integer.parseInt("1.2k") both
     * throw NumberFormatException.
     */
    private String  digg_count;
    private String  comment_count;
    private String  collect_count;
    private String  view_count;
    private String  open_at;
    /**
     * These flags are also Strings, so compare them with equals, not ==, because two equal texts
     * may be different objects.
     */
    private String  is_digg;
    private String  is_collect;
    private String  front_cover;
    /**
     * Width and height are text too, so an aspect ratio needs both parsed as numbers; for example,
     * "640" and "480" give 640 / 480 = 1.33 once converted to double.
     */
    private String  front_cover_width;
    private String  front_cover_height;
    private String  pic_count;
    private String  tag_first;
    private String  detail_url;

    /**
     * info and list let one object act as a wrapper for either a single nested record or many.
     * Each nested item is again a ColumnDetails, so it has its own info and list, which stay null
     * unless set.
     */
    private ColumnDetails info;
    private List<ColumnDetails> list;

    /**
     * Returns the stored list itself, so adding or removing items through it changes this object;
     * it is null until setList is called.
     */
    public List<ColumnDetails> getList() {
        return list;
    }

    public void setList(List<ColumnDetails> list) {
        this.list = list;
    }

    public ColumnDetails getInfo() {
        return info;
    }

    public void setInfo(ColumnDetails info) {
        this.info = info;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContribute_url() {
        return contribute_url;
    }

    public void setContribute_url(String contribute_url) {
        this.contribute_url = contribute_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(String digg_count) {
        this.digg_count = digg_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getOpen_at() {
        return open_at;
    }

    public void setOpen_at(String open_at) {
        this.open_at = open_at;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getFront_cover() {
        return front_cover;
    }

    public void setFront_cover(String front_cover) {
        this.front_cover = front_cover;
    }

    public String getFront_cover_width() {
        return front_cover_width;
    }

    public void setFront_cover_width(String front_cover_width) {
        this.front_cover_width = front_cover_width;
    }

    public String getFront_cover_height() {
        return front_cover_height;
    }

    public void setFront_cover_height(String front_cover_height) {
        this.front_cover_height = front_cover_height;
    }

    public String getPic_count() {
        return pic_count;
    }

    public void setPic_count(String pic_count) {
        this.pic_count = pic_count;
    }

    public String getTag_first() {
        return tag_first;
    }

    public void setTag_first(String tag_first) {
        this.tag_first = tag_first;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
