// Stand-in for the Mob tools resource lookup (com.mob.tools.utils.R): finds an app resource by name.
package com.mob.tools.utils;

import android.content.Context;

public class R {

    /** The id of the string array of that name, or 0 when there is none. */
    public static int getStringArrayRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }
}
