/*
 * Persistable gift record mapped to the ItemLiveGift table through cn.zy.database, with every
 * field marked as a column. The class declares no setters and no constructor, so its private
 * fields get values only through reflection.
 */
package com.telvetro.tata.entity;

import cn.zy.database.Model;
import cn.zy.database.annotation.Column;
import cn.zy.database.annotation.Table;

@Table(name = "ItemLiveGift")
public class ItemLiveGift extends Model {

    @Column
    private String gift_id;
    @Column
    private String name;
    @Column
    private String unit;
    @Column
    private String url;
    @Column
    private String effects_url;
    @Column
    private String type;
    /**
     * ta_beans and continuous are ints that read 0 when unfilled, unlike type above, which is a
     * String.
     */
    @Column
    private int ta_beans;
    @Column
    private int continuous;

    public String getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getUrl() {
        return url;
    }

    public String getEffects_url() {
        return effects_url;
    }

    public String getType() {
        return type;
    }

    public int getTa_beans() {
        return ta_beans;
    }

    public int getContinuous() {
        return continuous;
    }
}
