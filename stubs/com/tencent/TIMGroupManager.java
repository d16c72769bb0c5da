// Stand-in for the Tencent IM SDK group manager (com.tencent.TIMGroupManager): group membership
// kept in process; a group exists once someone joins it.
package com.tencent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {

    private static TIMGroupManager instance;

    private final Map<String, Set<String>> groups = new HashMap<>();

    public static synchronized TIMGroupManager getInstance() {
        if (instance == null) instance = new TIMGroupManager();
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        change(groupId, true, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        change(groupId, false, callBack);
    }

    private void change(String groupId, boolean join, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        final boolean loggedIn = !user.isEmpty();
        if (loggedIn) {
            synchronized (this) {
                Set<String> members = groups.get(groupId);
                if (members == null) groups.put(groupId, members = new LinkedHashSet<>());
                // Membership changes at once, with no approval step, and the reason is ignored.
                // The SDK instead sends an application that the group's join settings may hold or
                // reject. Quitting an unknown group also creates it empty here.
                if (join) members.add(user);
                else members.remove(user);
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

    synchronized Set<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(members);
    }
}
