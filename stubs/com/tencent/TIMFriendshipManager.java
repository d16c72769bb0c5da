// Stand-in for the Tencent IM SDK friendship manager (com.tencent.TIMFriendshipManager): each
// user's blacklist (a blacklisted sender's messages fail) and profile (nickname and face URL, set by
// the logged-in user) kept in process; a profile query answers the profiles kept of those asked for.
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
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) instance = new TIMFriendshipManager();
        return instance;
    }

    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        final List<TIMUserProfile> list = new ArrayList<>();
        synchronized (this) {
            for (String identifier : identifiers) {
                // Only profiles set in this process are found, and users who never set one are
                // silently left out, while the SDK fetches profiles from the server.
                if (profiles.containsKey(identifier)) list.add(profiles.get(identifier));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(list);
            }
        });
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        setProfile(nickName, null, callBack);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        setProfile(null, faceUrl, callBack);
    }

    private void setProfile(String nickName, String faceUrl, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (!user.isEmpty()) {
            synchronized (this) {
                TIMUserProfile profile = profiles.get(user);
                if (profile == null) profiles.put(user, profile = new TIMUserProfile(user));
                if (nickName != null) profile.nickName = nickName;
                if (faceUrl != null) profile.faceUrl = faceUrl;
            }
        }
        answer(!user.isEmpty(), callBack);
    }

    public void getBlackList(final TIMValueCallBack<List<String>> callBack) {
        // With no one logged in, this looks up the empty user name and still answers success with
        // an empty list, unlike the SDK, which reports an error.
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
        answer(loggedIn, callBack);
    }

    private static void answer(final boolean loggedIn, final TIMCallBack callBack) {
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
