/*
 * Describes one saved search entry, its text and a long timestamp, as the TopicSearchRecord table.
 * Each field is marked with @Column, and the class extends Model from the cn.zy.database package.
 */
package com.telvetro.tata.entity;

import cn.zy.database.Model;
import cn.zy.database.annotation.Column;
import cn.zy.database.annotation.Table;

@Table(name = "TopicSearchRecord")
public class TopicSearchRecord extends Model {

    @Column
    private String search_content;
    @Column
    private long search_timestamp;

    /**
     * Leaves both fields at their defaults, null and 0, for code that fills them afterwards.
     */
    public TopicSearchRecord() {

    }

    /**
     * Sets both columns at once. The timestamp is stored as given, with no unit or range check.
     */
    public TopicSearchRecord(String search_content, long search_timestamp) {
        this.search_content = search_content;
        this.search_timestamp = search_timestamp;
    }

    public String getSearch_content() {
        return search_content;
    }

    public void setSearch_content(String search_content) {
        this.search_content = search_content;
    }

    public long getSearch_timestamp() {
        return search_timestamp;
    }

    public void setSearch_timestamp(long search_timestamp) {
        this.search_timestamp = search_timestamp;
    }
}
