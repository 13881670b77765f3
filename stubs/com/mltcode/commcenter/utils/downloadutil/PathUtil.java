// Working replacement for the comm-center SDK's file helper.
package com.mltcode.commcenter.utils.downloadutil;

import android.text.TextUtils;

import java.io.File;

public class PathUtil {
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
