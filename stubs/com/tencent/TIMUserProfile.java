// Stand-in for the Tencent IM SDK user profile (com.tencent.TIMUserProfile). Profiles live on the
// real service; this replacement keeps none (see TIMFriendshipManager).
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private String identifier;
    private String nickName;
    private String faceUrl;
    private final Map<String, byte[]> customInfo = new HashMap<>();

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
