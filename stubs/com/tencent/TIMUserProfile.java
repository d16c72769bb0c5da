// Stand-in for the Tencent IM SDK user profile (com.tencent.TIMUserProfile): one user's nickname and
// face URL, kept by TIMFriendshipManager.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    String nickName;
    String faceUrl;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
