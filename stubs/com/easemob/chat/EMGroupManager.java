// Stand-in for the Easemob IM group manager (com.easemob.chat.EMGroupManager): no group is kept
// apart from memory, so there is nothing to load.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
