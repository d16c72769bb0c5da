// Stand-in for the Easemob IM entry (com.easemob.chat.EMChat): nothing to set up in process.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
