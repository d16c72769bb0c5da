// Stand-in for the Tencent IM SDK user status listener (com.tencent.TIMUserStatusListener).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
