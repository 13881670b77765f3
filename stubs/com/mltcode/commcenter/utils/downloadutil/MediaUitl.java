// Working replacement for the comm-center SDK's download naming: the last path segment of a url.
package com.mltcode.commcenter.utils.downloadutil;

public class MediaUitl {
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
