/*
 * Signs a request by joining the host, path and query parameters into one string and hashing it
 * with CryptoHelper.hashHex.
 */
package com.sdk.request;

import com.gardalix.StringResolver;
import com.sdk.config.SdkFlags;
import com.sdk.crypto.CryptoHelper;
import com.sdk.common.BaseComponent;
import com.sdk.util.CheckUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 说明： 本类用于生成 url 请求参数的签名
 *
 */
public class UrlSigner extends BaseComponent {
    public static final String tag = StringResolver.resolve("");
    public static boolean debugEnabled = SdkFlags.debugEnabled;

    /**
     * The parameters come from a TreeMap, so they are appended in key order and the same set
     * always yields the same string. The method returns null if hashing fails or throws.
     */
    public static String buildSignedUrl(String host, String url, TreeMap<String, Object> params) {
        String signature = null;
        try {
            StringBuffer buffer = new StringBuffer();

            // 拼接地址和参数，然后对拼好的字符串计算签名
            buffer.append(host);
            buffer.append(url);
            buffer.append('?');

            for (Map.Entry<String, Object> param : params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue() + "";

                // Null or empty values, one resolved value, and certain resolved keys or a key
                // prefix are left out of the signed string.
                if (null == param.getValue() || value.length() <= 0
                        || StringResolver.resolve("").equals(value)
                        || StringResolver.resolve("").equals(key)
                        || key.startsWith(StringResolver.resolve(""))
                        || StringResolver.resolve("").equals(key)) {
                    continue;
                }
                buffer.append(key).append('=').append(param.getValue()).append('&');
            }

            // 去掉末尾的&只需要替换掉最后一个字符即可
            if (buffer.charAt(buffer.length() - 1) == '&') {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            signature = CryptoHelper.getInstance().hashHex(buffer.toString());
        } catch (Exception e) {
            // 记录错误日志
            CheckUtils.logError(tag, e.getMessage(), debugEnabled);
        }
        return signature;
    }
}
