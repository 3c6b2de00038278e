package com.netease.nimlib.dispatch;

import com.netease.nimlib.sdk.AbortableFuture;

/** The future of a service call that runs on (an upload, a download): kept until its reply so that cancel can abort it. */
public abstract class h<T> implements AbortableFuture<T> {
}
