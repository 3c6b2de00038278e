/*
 * Pulls a file extension out of a URL and checks it against a fixed set of allowed extensions and
 * against HTML types. WebResourceLoader uses these checks to decide which requests it handles and
 * how long their responses may be cached. Both checks lower-case and trim the input before
 * comparing.
 */
package com.app.base.webview;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import com.gardalix.StringResolver;

public class WebUrlUtil {

    // 允许访问的资源扩展
    private static Set<String> allowedExtensions = new HashSet<String>();

    static {
        // Filled once when the class loads. Lookups use the lower-cased extension, so an entry
        // matches only if it is lower case.
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
        allowedExtensions.add(StringResolver.resolve(""));
    }

    /**
     * Strips the fragment, then the query, then keeps the last path segment. For a URL ending in
     * /img/a.png?v=2#top the steps give .../img/a.png?v=2, then .../img/a.png, then a.png, and the
     * result is png if a.png passes the pattern check.
     */
    public static String extractExtension(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 1. 去掉 #xxx
            int anchorIndex = url.lastIndexOf('#');
            // A # at index 0 is not cut. The same holds for a ? at index 0 below.
            if (anchorIndex > 0) {
                url = url.substring(0, anchorIndex);
            }

            // 2. 去掉?
            int parameterIndex = url.lastIndexOf('?');
            if (parameterIndex > 0) {
                url = url.substring(0, parameterIndex);
            }

            // 3. 截取最后一个/后面字符串
            int slashIndex = url.lastIndexOf('/');
            // With no slash, the whole remaining string is taken as the file name.
            if (slashIndex >= 0) {
                url = url.substring(slashIndex + 1);
            }

            // 4. 校验文件名格式
            if (!url.isEmpty() && Pattern.matches(StringResolver.resolve(""), url)) {
                //5. 提取.
                int dotIndex = url.lastIndexOf('.');
                // A name with no dot returns an empty string, and a name ending in a dot returns
                // an empty extension.
                if (dotIndex >= 0) {
                    return url.substring(dotIndex + 1);
                }
            }
        }

        return "";
    }

    public static boolean isAllowedExtension(String ext) {
        if (TextUtils.isEmpty(ext))
            return false;

        return allowedExtensions.contains(ext.toLowerCase().trim());
    }

    /**
     * Despite the parameter name, WebResourceLoader passes an extension here.
     */
    public static boolean isHtmlType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }

        mimeType = mimeType.toLowerCase().trim();
        return mimeType.equals(StringResolver.resolve("")) || mimeType.equals(StringResolver.resolve(""));
    }
}
