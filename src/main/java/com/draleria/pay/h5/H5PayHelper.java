package com.draleria.pay.h5;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an H5 pay page in a WebView that is not shown, with the referrer the pay server asks for, and hands the
 * page's jump to the pay app (any address that is not http/https) to the system. The pay screens of com.draleria.pay
 * and com.pay.pay share it.
 */
public class H5PayHelper {

    private final Context context;
    private WebView webView;
    private String referrer;

    public H5PayHelper(Context context) {
        this.context = context;
    }

    public void openUrl(String url) {
        openUrlWithReferrer(url, null);
    }

    public void openUrl(String url, String referrer) {
        openUrlWithReferrer(url, referrer);
    }

    public void loadUrl(String url) {
        openUrlWithReferrer(url, null);
    }

    public void loadUrl(String url, String referrer) {
        openUrlWithReferrer(url, referrer);
    }

    public void open(String url) {
        openUrlWithReferrer(url, null);
    }

    public void open(String url, String referrer) {
        openUrlWithReferrer(url, referrer);
    }

    public void openUrlWithReferrer(String url, String referrer) {
        this.referrer = referrer;
        if (webView == null) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return handle(view, request.getUrl().toString());
                }
            });
        }
        if (!handle(webView, url)) {
            webView.loadUrl(url, headers());
        }
    }

    /** Loads http(s) pages here with the referrer; opens any other address (a pay app) outside. */
    private boolean handle(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (view != null && !TextUtils.isEmpty(referrer)) {
                view.loadUrl(url, headers());
                return true;
            }
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // the pay app is not installed: nothing is paid
        }
        return true;
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(referrer)) {
            headers.put("Referer", referrer);
        }
        return headers;
    }

    public void release() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
