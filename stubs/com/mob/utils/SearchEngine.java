// Stand-in for the Mob search index (com.mob.utils.SearchEngine): the indexed names that contain
// the token; no token matches nothing.
package com.mob.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchEngine {

    private final List<String> index = new ArrayList<>();

    public void setIndex(List<String> names) {
        index.clear();
        index.addAll(names);
    }

    public ArrayList<String> match(String token) {
        ArrayList<String> res = new ArrayList<>();
        if (TextUtils.isEmpty(token)) return res;
        for (String name : index) {
            if (name.contains(token)) res.add(name);
        }
        return res;
    }
}
