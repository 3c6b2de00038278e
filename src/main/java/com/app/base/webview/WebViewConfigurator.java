/*
 * Applies one fixed set of WebView settings: a transparent background, JavaScript and DOM storage
 * on, mixed content blocked, no HTTP cache, geolocation on, a bridge object registered under a
 * resolved name, and a suffix added to the user agent.
 */
package com.app.base.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardalix.StringResolver;

public class WebViewConfigurator {

    @SuppressWarnings("deprecation")
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public static void configure(WebView webView, WebViewJsObject object) {
        // 设置背景透明
        webView.setBackgroundColor(0);

        // Blocks HTTP resources from loading inside HTTPS pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        // 不使用缓存
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bridge receives its WebView before pages can reach it through the interface.
        object.setWebView(webView);
        webView.addJavascriptInterface(object, StringResolver.resolve(""));

        // 移除部分JS接口
        webView.removeJavascriptInterface(StringResolver.resolve(""));
        webView.removeJavascriptInterface(StringResolver.resolve(""));
        webView.removeJavascriptInterface(StringResolver.resolve(""));

        // 允许地理位置
        webView.getSettings().setGeolocationEnabled(true);

        // 不保存密码
        webView.getSettings().setSavePassword(false);

        // 追加UA
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends to the current user agent, so calling configure twice on the same WebView adds
        // the suffix twice.
        webView.getSettings().setUserAgentString(userAgent + StringResolver.resolve(""));
    }
}
