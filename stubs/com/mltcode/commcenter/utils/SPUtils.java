// Working replacement for the comm-center SDK's preference helper: SharedPreferences "commcenter".
package com.mltcode.commcenter.utils;

import android.content.Context;

public class SPUtils {
    public static final String NAME = "commcenter";

    public static void setStringValue(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
