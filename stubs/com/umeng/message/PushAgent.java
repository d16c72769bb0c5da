// Stand-in for Umeng push (com.umeng.message.PushAgent): no push service here. Enabling registers
// the device with a token made once and kept in the app's preferences, and hands it to the
// registration callback; no message is ever pushed.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private final SharedPreferences preferences;
    private final TagManager tagManager = new TagManager();

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void setDebugMode(boolean debug) {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }

    public void onAppStart() {
    }

    public void enable() {
        enable(null);
    }

    public void enable(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            preferences.edit().putString("device_token", token).apply();
        }
        if (callback != null) callback.onRegistered(token);
    }

    /** The device token, or "" before the first enable. */
    public String getRegistrationId() {
        return preferences.getString("device_token", "");
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
