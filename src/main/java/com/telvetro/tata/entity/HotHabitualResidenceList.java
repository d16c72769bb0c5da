/*
 * Holds a list of HotHabitualResidence entries, each carrying only a name. The list is null until
 * filled.
 */
package com.telvetro.tata.entity;

import java.util.ArrayList;

public class HotHabitualResidenceList {

    private ArrayList<HotHabitualResidence> list;

    public ArrayList<HotHabitualResidence> getList() {
        return list;
    }

    public static class HotHabitualResidence {

        private String name;

        public String getName() {
            return name;
        }
    }
}
