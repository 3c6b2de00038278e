package com.app.base.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.gardalix.StringResolver;
import com.calroza.base.media.ImageSaver;
import mdmdmmkdmkkm.kddkmkmm_2;
import mdmdmmkdmkkm.mdmdmkk;
import mdmdmmkdmkkm.mkmmddkdkdm;
import mdmdmmkdmkkm.mmdkkkddkk;
import mdmdmmkdmkkm.mmmkdmdkdd_2;

public class WebResourceLoader {
    private static WebResourceLoader instance;
    private Context context;
    private mkmmddkdkdm client;


    public WebResourceLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    private void initClient() {
        if (client != null)
            return;

        File cacheDir = new File(ImageSaver.getCachePath(context), StringResolver.resolve(""));
        mkmmddkdkdm.mdkkdkdmddmkm_2 builder = new mkmmddkdkdm.mdkkdkdmddmkm_2();
        builder.mmdmddkmkdkdd(30L, TimeUnit.SECONDS);
        builder.mdkkdkdmddmkm(30L, TimeUnit.SECONDS);
        builder.mmdmddkmkdkdd(new mmmkdmdkdd_2(cacheDir, 100L * 1024 * 1024));

        this.client = builder.mmdmddkmkdkdd();
    }

    public static WebResourceLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (WebResourceLoader.class) {
                if (instance == null) {
                    instance = new WebResourceLoader(context);
                }
            }
        }

        return instance;
    }

    public WebResourceResponse shouldInterceptRequest(String url) {
        return shouldInterceptRequest(url, (Map<String, String>) null);
    }

    public WebResourceResponse shouldInterceptRequest(String url, Map<String, String> requestHeaders) {
        String ext = WebUrlUtil.extractExtension(url);

        if (!isAllowedRequest(url, ext))
            return null;

        // 匹配时直接从assets返回本地资源
        if (ext.equals(StringResolver.resolve("")) && url.contains(StringResolver.resolve("")) && url.contains(StringResolver.resolve(""))) {
            try {
                return new WebResourceResponse(StringResolver.resolve(""), StringResolver.resolve(""), context.getAssets().open(StringResolver.resolve("")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestHeaders == null)
            requestHeaders = buildDefaultHeaders();


        mdmdmkk.mmdmddkmkdkdd_2 requestBuilder = new mdmdmkk.mmdmddkmkdkdd_2();
        requestBuilder.mdkkdkdmddmkm(url);
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            requestBuilder.mmdmddkmkdkdd(entry.getKey(), entry.getValue());
        }

        // HTML类型缓存30分钟，其余类型缓存7天
        if (WebUrlUtil.isHtmlType(ext)) {

            kddkmkmm_2.mmdmddkmkdkdd_2 cacheBuilder = new kddkmkmm_2.mmdmddkmkdkdd_2();
            cacheBuilder.mmdmddkmkdkdd(30 * 60, TimeUnit.SECONDS);
            kddkmkmm_2 cache = cacheBuilder.mmdmddkmkdkdd();
            requestBuilder.mmdmddkmkdkdd(cache);

        } else {

            kddkmkmm_2.mmdmddkmkdkdd_2 cacheBuilder = new kddkmkmm_2.mmdmddkmkdkdd_2();
            cacheBuilder.mmdmddkmkdkdd(7 * 24 * 60 * 60, TimeUnit.SECONDS);
            kddkmkmm_2 cache = cacheBuilder.mmdmddkmkdkdd();
            requestBuilder.mmdmddkmkdkdd(cache);
        }

        mdmdmkk request = requestBuilder.mmdmddkmkdkdd();
        initClient();

        try {

            mmdkkkddkk response = client.mmdmddkmkdkdd(request).mmmkdmdkdd();

            response.mmmkdmdkdd();

            String mimeType = MimeTypeUtil.getMimeType(ext);
            WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, null, response.mmdmddkmkdkdd().byteStream());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                try {
                    String reasonPhase = response.kdmmmkkd();
                    if (TextUtils.isEmpty(reasonPhase)) {
                        reasonPhase = StringResolver.resolve("");
                    }

                    resourceResponse.setStatusCodeAndReasonPhrase(response.mkkkdkdkdd(), reasonPhase);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                Map<String, String> newHeaders = flattenHeaders(response.kmdkddkkddddd().mmmkdmdkdd());
                resourceResponse.setResponseHeaders(newHeaders);

            }

            return resourceResponse;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean isAllowedRequest(String url, String ext) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!url.startsWith(StringResolver.resolve(""))) {
            return false;
        }

        if (TextUtils.isEmpty(ext)) {
            return false;
        }

        // 不被允许
        if (!WebUrlUtil.isAllowedExtension(ext)) {
            return false;
        }

        return true;
    }

    private Map<String, String> buildDefaultHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(StringResolver.resolve(""), StringResolver.resolve(""));
        return headers;
    }

    private Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        StringBuilder cacheValueBuilder = new StringBuilder();
        Map<String, String> newHeaders = new HashMap<String, String>();

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            List<String> values = entry.getValue();
            cacheValueBuilder.delete(0, cacheValueBuilder.length());
            if (values != null && values.size() > 0) {
                for (String value : values) {
                    cacheValueBuilder.append(value);
                    cacheValueBuilder.append(StringResolver.resolve(""));
                }
            }

            if (cacheValueBuilder.length() > 0) {
                cacheValueBuilder.deleteCharAt(cacheValueBuilder.length() - 1);
            }

            newHeaders.put(entry.getKey(), cacheValueBuilder.toString());
        }

        return newHeaders;
    }

}
