package com.ixlavan.base.bean;

/** Posted on EventBus when the user agreed to the app's terms: the application then starts its SDKs. */
public class AppInitEvent {
}
