/*
 * Rewrites object-storage download URLs to a different host. rewriteUrl tries the custom download
 * host from the server config first and uses the default download format from ServerAddressHelper
 * only when that leaves the URL unchanged. A format counts as a template when it contains two
 * resolved markers; rewriteHost then uses splitUrl to split the URL into protocol, bucket and
 * object name and fills those into the template. Whenever a step fails or does not apply, the
 * input URL comes back unchanged.
 */
package com.netease.nimlib.thumbnail;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.config.ServerAddressHelper;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.impl.Logger2;

import java.net.URL;

public class NosUrlRewriter {

    /**
     * True when the text is non-empty and contains both resolved markers. rewriteWithDefaultHost
     * also uses this to check whether the configured format is a template.
     */
    public static boolean isNosUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains(StringResolver.resolve("")) && url.contains(StringResolver.resolve(""));
    }

    /**
     * 先按自定义下载域名重定向，没有变化时再按默认下载地址重定向
     */
    static String rewriteUrl(String url) {
        String rewritedUrl = rewriteWithDownloadHost(url);
        // Any change by the custom-host step wins; url must be non-null, because both steps call
        // methods on it.
        if (!url.equals(rewritedUrl)) {
            return rewritedUrl;
        }
        rewritedUrl = rewriteWithDefaultHost(url);
        return rewritedUrl;
    }

    /**
     * 根据App默认nos下载地址进行重定向
     */
    private static String rewriteWithDefaultHost(String url) {
        // This resolved value is both the containment test here and the authority prefix that
        // splitUrl checks.
        String bucketName = StringResolver.resolve("");
        String downloadUrlFormat = ServerAddressHelper.getNosDownloadUrlFormat();
        if (url.contains(bucketName) && isNosUrl(downloadUrlFormat)) {
            url = rewriteHost(url, bucketName, downloadUrlFormat);
        }
        return url;
    }

    /**
     * 根据客户自定义的nos下载域名进行重定向
     */
    private static String rewriteWithDownloadHost(String url) {
        // A missing server config or an empty custom host leaves the URL untouched.
        String mutableHost = NimContext.getServerConfig() != null ? NimContext.getServerConfig().nosDownload : null;
        if (TextUtils.isEmpty(mutableHost)) {
            return url;
        }
        if (!url.contains(mutableHost)) { // 下载地址不包含自定义下载源，不需要重定向
            return url;
        }
        String rewriteServiceUrl = ServerAddressHelper.getNosAccess();
        if (TextUtils.isEmpty(rewriteServiceUrl)) {
            return url;
        }
        // A nosAccess value that contains both markers is treated as a template and filled through
        // rewriteHost.
        if (rewriteServiceUrl.contains(StringResolver.resolve("")) && rewriteServiceUrl.contains(StringResolver.resolve(""))) {
            return rewriteHost(url, mutableHost, rewriteServiceUrl);
        }
        // nosAccess 不是地址模板时，只替换下载地址中的协议和主机部分
        try {
            // The search starts three characters past the first marker's position. If no second
            // marker is found, indexOf returns -1 and substring throws, which the catch below logs
            // before the url is returned unchanged.
            int secondSlashIndex = url.indexOf(StringResolver.resolve(""), url.indexOf(StringResolver.resolve("")) + 3);
            String host = url.substring(0, secondSlashIndex); // 协议和主机部分
            // The url is rewritten only when this protocol-and-host prefix ends with the custom
            // host, so the host appearing only later in the URL is not enough. replace swaps every
            // occurrence of the prefix.
            if (host.endsWith(mutableHost)) {
                return url.replace(host, rewriteServiceUrl);
            }
        } catch (Exception e) {
            Logger2.warn(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve("") + rewriteServiceUrl);
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Every occurrence of the first marker becomes the bucket name and every occurrence of the
     * second becomes the object name.
     */
    static String replacePlaceholders(String urlTemplate, String bucketName, String objectName) {
        return urlTemplate.replace(StringResolver.resolve(""), bucketName).replace(StringResolver.resolve(""), objectName);
    }

    /**
     * 将传入的 url 拆分为：协议，桶名，文件名 三部分
     *
     * @return 拆分失败时返回 null
     */
    private static String[] splitUrl(String url, String defaultBucketName) {
        // When the authority starts with the default bucket name, both names come from the path:
        // for example, if the separator is found at index 4 of the path, the bucket is path[1..4)
        // and the object is everything after index 4. Otherwise the bucket is the authority up to
        // the separator, and the object is the path without its first character. A malformed URL
        // or a missing separator throws and gives null.
        String[] result = null;
        try {
            URL destUrl = new URL(url);
            String protocol = destUrl.getProtocol(); // 协议
            String authority = destUrl.getAuthority(); // 域名
            String path = destUrl.getPath(); // 相对路径
            String bucketName, objectName;
            if (authority.startsWith(defaultBucketName)) { // I型分隔：桶名和文件名都在path下
                int separateIndex = path.indexOf(StringResolver.resolve(""), 1);
                bucketName = path.substring(1, separateIndex);
                objectName = path.substring(separateIndex + 1);
            } else { // II型分隔：桶名在域名下
                bucketName = authority.substring(0, authority.indexOf(StringResolver.resolve("")));
                objectName = path.substring(1);
            }
            result = new String[]{protocol, bucketName, objectName};
        } catch (Throwable e) {
            NimLog.logWarn(StringResolver.resolve("") + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The url is rebuilt only when all three parts are non-empty: the protocol, a resolved joiner,
     * then the template with the bucket and object substituted. Otherwise the original url is
     * returned.
     */
    private static String rewriteHost(String url, String defaultBucketName, String rewriteServiceUrl) {
        String[] split = splitUrl(url, defaultBucketName);
        if (split != null && split.length == 3) {
            String protocol = split[0];
            String bucketName = split[1];
            String objectName = split[2];
            if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(bucketName) && !TextUtils.isEmpty(objectName)) {
                url = protocol + StringResolver.resolve("") + rewriteServiceUrl.replace(StringResolver.resolve(""), bucketName).replace(StringResolver.resolve(""), objectName);
                NimLog.logWarn(StringResolver.resolve("") + url);
            }
        }
        return url;
    }

}
