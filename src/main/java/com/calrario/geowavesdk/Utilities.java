/*
 * Keeps the SDK's values in one private SharedPreferences file, separate from the app's. An absent
 * key reads as null for strings and false for booleans. Writes use apply, so they are saved in the
 * background but later reads in this process see them at once.
 */
package com.calrario.geowavesdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the SDK's values in its own preferences file.
 */
class Utilities {
    private static final String PREFERENCES_FILE = "GeowavePreferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    static String getPreferenceString(String key, Context context) {
        return preferences(context).getString(key, null);
    }

    static boolean getPreferenceBoolean(String key, Context context) {
        return preferences(context).getBoolean(key, false);
    }

    static void putPreference(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    static void putPreference(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
