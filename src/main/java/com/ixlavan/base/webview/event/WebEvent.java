package com.ixlavan.base.webview.event;

/** Posted to the app's web pages: a page event by its type. */
public class WebEvent {
    private final int type;

    public WebEvent(int type) {
        this.type = type;
    }
}
