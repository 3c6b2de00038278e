package com.sdk.request;

import com.sdk.manager.ManagerRequestListener;
import com.sdk.manager.RequestManager;

/** The reply listener of one {@link ApiRequest}: the reply goes back to that request. */
public class ReportTarget<T> extends ManagerRequestListener<T> {

    public ReportTarget(ApiRequest<T> request) {
        manager = new RequestManager<>(request);
    }
}
