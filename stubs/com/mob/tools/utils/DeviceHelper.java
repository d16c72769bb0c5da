// Stand-in for the Mob device helper (com.mob.tools.utils.DeviceHelper).
package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public class DeviceHelper {

    private final Context context;

    private DeviceHelper(Context context) {
        this.context = context;
    }

    public static DeviceHelper getInstance(Context context) {
        // A new helper comes back on each call here, while Mob's keeps one shared instance.
        return new DeviceHelper(context);
    }

    public boolean checkPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public String getOSLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
