package com.sdk.factory;

import android.content.Context;

import com.sdk.base.module.config.BaseConfig;
import com.sdk.config.RequestConfig;
import com.sdk.listener.ErrorListener;
import com.sdk.request.ApiRequest;

/** An {@link ApiRequest} to the SDK's gateway ({@link BaseConfig#url}) with the default settings. */
public class RequestFactory<T> extends ApiRequest<T> {

    public RequestFactory(Context context, ErrorListener<T> listener) {
        super(context, listener, new RequestConfig());
        this.baseUrl = BaseConfig.url;
        this.key = BaseConfig.url;
    }
}
