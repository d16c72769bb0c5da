/*
 * Persistable media record mapped to the ItemRadio table through cn.zy.database, and also
 * Serializable. Most fields carry @Column, but tag_label and guest, a map and a list of maps, do
 * not. Setters exist only for the content, media, size and counter fields that callers change
 * after loading. Fields such as recommend_url, playlist, type_name, collect_count, comment_count,
 * browse_sum, count and ctime are read-only through this class.
 */
package com.telvetro.tata.entity;

import cn.zy.database.Model;
import cn.zy.database.annotation.Column;
import cn.zy.database.annotation.Table;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@Table(name = "ItemRadio")
public class ItemRadio extends Model implements Serializable {

    @Column
    private String rid;
    @Column
    private String title;
    @Column
    private String content;
    @Column
    private String image;
    @Column
    private String radio_file;
    @Column
    private String recommend_url;
    /**
     * playlist and recommend_url have getters but no setters, so only reflection fills them.
     */
    @Column
    private String playlist;
    @Column
    private int width;
    @Column
    private int height;
    @Column
    private int size;
    @Column
    private String type_name;
    @Column
    private String tag_first;
    /**
     * setIs_collect has no matching setter for collect_count, so that count cannot be changed
     * through this class. is_digg pairs with the int digg_count, and a caller changing one must
     * update the other, since nothing here keeps them in step.
     */
    @Column
    private String is_collect;
    @Column
    private String is_digg;
    @Column
    private String collect_count;
    @Column
    private String comment_count;
    /**
     * digg_count, browse_sum, total_browse_sum, count and sum are ints that read 0 when unfilled.
     * browse_sum and total_browse_sum are separate, and nothing here derives one from the other.
     */
    @Column
    private int digg_count;
    @Column
    private int browse_sum;
    @Column
    private int total_browse_sum;
    @Column
    private int count;
    @Column
    private int sum;
    @Column
    private int duration;
    /**
     * A long with a getter but no setter.
     */
    @Column
    private long ctime;
    private HashMap<String,String> tag_label;
    /**
     * A list of string maps that stays null until filled. The keys in each map are not fixed by
     * this class.
     */
    private ArrayList<HashMap<String,String>> guest;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRadio_file() {
        return radio_file;
    }

    public void setRadio_file(String radio_file) {
        this.radio_file = radio_file;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public String getPlaylist() {
        return playlist;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTag_first() {
        return tag_first;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    public int getBrowse_sum() {
        return browse_sum;
    }

    public int getTotal_browse_sum() {
        return total_browse_sum;
    }

    public void setTotal_browse_sum(int total_browse_sum) {
        this.total_browse_sum = total_browse_sum;
    }

    public int getCount() {
        return count;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getCtime() {
        return ctime;
    }

    public HashMap<String,String> getTag_label() {
        return tag_label;
    }

    public ArrayList<HashMap<String,String>> getGuest() {
        return guest;
    }
}
