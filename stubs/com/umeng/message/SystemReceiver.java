// Stand-in for the Umeng push receiver (com.umeng.message.SystemReceiver): each broadcast goes to
// onUserReceive.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onUserReceive(context, intent);
    }

    protected void onUserReceive(Context context, Intent intent) {
    }
}
