/*
 * Read-only holder of a radio item, its comment list and a total count. The count is stored apart
 * from the list, so it may differ from the list's size.
 */
package com.telvetro.tata.entity;

import java.util.List;

public class RadioComment {

    private int all_comment_count;
    private ItemRadio radio_info;
    private List<ItemRadioComment> list;

    public int getAll_comment_count() {
        return all_comment_count;
    }

    public ItemRadio getRadio_info() {
        return radio_info;
    }

    public List<ItemRadioComment> getList() {
        return list;
    }
}
