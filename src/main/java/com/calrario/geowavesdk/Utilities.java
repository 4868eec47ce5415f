package com.calrario.geowavesdk;

import android.content.Context;

// placeholder: the helper replaces it
class Utilities {
    static String getPreferenceString(String key, Context context) { return null; }
    static boolean getPreferenceBoolean(String key, Context context) { return false; }
    static void putPreference(String key, String value, Context context) {}
    static void putPreference(String key, boolean value, Context context) {}
}
