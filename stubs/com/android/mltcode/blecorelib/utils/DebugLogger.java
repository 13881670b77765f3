// Working replacement for the bracelet SDK's logger: logs through android.util.Log.
package com.android.mltcode.blecorelib.utils;

import android.content.Context;
import android.util.Log;

public class DebugLogger {
    public static void init(Context context, boolean writeFile, boolean debug) {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
