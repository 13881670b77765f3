// Working replacement for the comm-center SDK's device id: the platform's id of this install.
package com.mltcode.commcenter.utils;

import android.content.Context;
import android.provider.Settings;

public class ContextUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
