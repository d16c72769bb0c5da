// Stand-in for the Tencent IM SDK friendship manager (com.tencent.TIMFriendshipManager): each
// user's blacklist kept in process (a blacklisted sender's messages fail). No profiles are kept,
// so a profile query answers an empty list and callers keep their own cached names.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {

    private static TIMFriendshipManager instance;

    private final Map<String, Set<String>> blackLists = new HashMap<>();

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) instance = new TIMFriendshipManager();
        return instance;
    }

    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ArrayList<TIMUserProfile>());
            }
        });
    }

    public void getBlackList(final TIMValueCallBack<List<String>> callBack) {
        final List<String> list = new ArrayList<>(blackList(TIMManager.getInstance().getLoginUser()));
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(list);
            }
        });
    }

    public void addBlackList(List<String> identifiers, TIMCallBack callBack) {
        change(identifiers, true, callBack);
    }

    public void delBlackList(List<String> identifiers, TIMCallBack callBack) {
        change(identifiers, false, callBack);
    }

    private void change(List<String> identifiers, boolean add, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        final boolean loggedIn = !user.isEmpty();
        if (loggedIn) {
            synchronized (this) {
                Set<String> list = blackLists.get(user);
                if (list == null) blackLists.put(user, list = new LinkedHashSet<>());
                if (add) list.addAll(identifiers);
                else list.removeAll(identifiers);
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) callBack.onSuccess();
                else callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
        });
    }

    synchronized Set<String> blackList(String user) {
        Set<String> list = blackLists.get(user);
        return list == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(list);
    }
}
