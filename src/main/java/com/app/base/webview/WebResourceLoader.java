/*
 * Serves WebView resource requests through its own OkHttp client with a disk cache, and returns
 * either a WebResourceResponse or null. shouldInterceptRequest first filters the URL by prefix and
 * extension using WebUrlUtil. It may answer one matching request from a bundled asset. Otherwise
 * it builds a request with default or supplied headers and a cache lifetime chosen by extension.
 * The client is built lazily on the first fetch and shared through a lazily created instance. The
 * status, reason phrase and headers are copied onto the response only on API 21 and above.
 */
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
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Cache;

public class WebResourceLoader {
    /**
     * Set once by getInstance; the Context passed in later calls is ignored.
     */
    private static WebResourceLoader instance;
    private Context context;
    private OkHttpClient client;


    public WebResourceLoader(Context context) {
        // Stores the application context so the long-lived instance does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    private void initClient() {
        // Only the first call creates the client and its cache; later calls return here at once.
        if (client != null)
            return;

        File cacheDir = new File(ImageSaver.getCachePath(context), StringResolver.resolve(""));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        // 100L * 1024 * 1024 = 104,857,600 bytes, a 100 MiB limit for the cache under the image
        // cache path.
        builder.cache(new Cache(cacheDir, 100L * 1024 * 1024));

        this.client = builder.build();
    }

    public static WebResourceLoader getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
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
        // The cast selects the Map overload. Null headers mean the defaults are used.
        return shouldInterceptRequest(url, (Map<String, String>) null);
    }

    public WebResourceResponse shouldInterceptRequest(String url, Map<String, String> requestHeaders) {
        // A URL without a recognisable file name gives an empty extension, which is rejected just
        // below.
        String ext = WebUrlUtil.extractExtension(url);

        if (!isAllowedRequest(url, ext))
            return null;

        // 匹配时直接从assets返回本地资源
        if (ext.equals(StringResolver.resolve("")) && url.contains(StringResolver.resolve("")) && url.contains(StringResolver.resolve(""))) {
            try {
                // If opening the asset throws IOException, control falls through to the network
                // fetch.
                return new WebResourceResponse(StringResolver.resolve(""), StringResolver.resolve(""), context.getAssets().open(StringResolver.resolve("")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Headers supplied by the caller replace the defaults completely; the two sets are not
        // merged.
        if (requestHeaders == null)
            requestHeaders = buildDefaultHeaders();


        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        // HTML类型缓存30分钟，其余类型缓存7天
        if (WebUrlUtil.isHtmlType(ext)) {

            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            // 30 * 60 = 1,800 seconds. Max-age on the request lets OkHttp accept a cached copy up
            // to this age.
            cacheBuilder.maxAge(30 * 60, TimeUnit.SECONDS);
            CacheControl cache = cacheBuilder.build();
            requestBuilder.cacheControl(cache);

        } else {

            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            // 7 * 24 * 60 * 60 = 604,800 seconds.
            cacheBuilder.maxAge(7 * 24 * 60 * 60, TimeUnit.SECONDS);
            CacheControl cache = cacheBuilder.build();
            requestBuilder.cacheControl(cache);
        }

        Request request = requestBuilder.build();
        // The client is created only now, after every rejection path, so URLs that are filtered
        // out never build it.
        initClient();

        try {

            // execute() blocks the calling thread until the response headers arrive, and Android
            // does not allow network calls on the main thread.
            Response response = client.newCall(request).execute();

            response.isSuccessful();

            // The MIME type comes from the URL's extension, not from the Content-Type header.
            String mimeType = MimeTypeUtil.getMimeType(ext);
            // The body stream is handed over unread, with the encoding left null.
            WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, null, response.body().byteStream());

            // The status and header setters exist only from API 21; older versions get the
            // response with its default status and headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                try {
                    String reasonPhase = response.message();
                    // An empty message, which HTTP/2 responses have, is replaced because the
                    // setter rejects an empty reason phrase. The setter also throws for status
                    // codes it does not accept, and the catch turns that into a null result.
                    if (TextUtils.isEmpty(reasonPhase)) {
                        reasonPhase = StringResolver.resolve("");
                    }

                    resourceResponse.setStatusCodeAndReasonPhrase(response.code(), reasonPhase);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                // Headers with several values are joined into one string, because
                // WebResourceResponse holds one value per name.
                Map<String, String> newHeaders = flattenHeaders(response.headers().toMultimap());
                resourceResponse.setResponseHeaders(newHeaders);

            }

            return resourceResponse;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rejects, in this order: an empty URL, a URL that does not start with the resolved prefix, an
     * empty extension, and an extension outside WebUrlUtil's set.
     */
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
        // One builder is reused for every header. It is emptied for each entry, filled with each
        // value followed by the resolved separator, and then its last character is cut. A header
        // with no values maps to an empty string.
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
