/*
 * Redirects the intent received in onUserReceive to UMengActivity so that the visit is counted by
 * analytics.
 */
package com.telvetro.umeng;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.SystemReceiver;

public class UMengReceiver extends SystemReceiver {
    @Override
    protected void onUserReceive(Context context, Intent intent) {
        super.onUserReceive(context, intent);

        // 跳转到UMengActivity，以便友盟统计
        intent.setClass(context, UMengActivity.class);
        // A receiver's context has no task of its own, so a new task is required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
