package com.app.base.webview;

import android.webkit.WebView;

/** The object a page's JavaScript reaches through {@link WebViewConfigurator}; it knows the WebView it serves. */
public class WebViewJsObject {

    protected WebView webView;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
