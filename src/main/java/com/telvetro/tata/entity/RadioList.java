/*
 * Read-only pair of lists: radio items, and radio types that each hold an id and a display name.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioList {

    private ArrayList<ItemRadio> list;
    private ArrayList<RadioType> type_list;

    public ArrayList<ItemRadio> getList() {
        return list;
    }

    public ArrayList<RadioType> getType_list() {
        return type_list;
    }

    /**
     * Serializable, unlike the outer class, so a single type can be written by Java serialization
     * on its own.
     */
    public static class RadioType implements Serializable {

        private String type_id;
        private String type_name;

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
