/*
 * Maps a file extension to its MIME type through the platform MimeTypeMap, which returns null for
 * unknown extensions.
 */
package com.app.base.webview;

import android.webkit.MimeTypeMap;

public class MimeTypeUtil {
    public static String getMimeType(String ext) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
