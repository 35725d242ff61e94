package com.evdario.mall.util;

import android.content.Context;
import android.content.SharedPreferences;

/** String values kept in the app's SharedPreferences. */
public class PrefUtils {
    private static final String NAME = "mall";

    public static void put(Context context, String key, String value) {
        // apply() writes in the background. A get right after still sees the new value through the
        // in-memory copy.
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored value, or "" when none. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        // The application context gives the same file whichever screen calls, and holds no
        // Activity.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
