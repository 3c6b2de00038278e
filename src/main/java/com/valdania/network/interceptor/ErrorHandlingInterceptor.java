/*
 * Turns send failures and unsuccessful responses into library exceptions carrying the localized
 * net_network_error message, and passes successful responses through unchanged.
 */
package com.valdania.network.interceptor;

import com.valdania.network.NetworkConfig;
import com.valdania.network.R;
import com.valdania.network.exception.NetworkErrorException;
import com.valdania.network.exception.UnsuccessfulResponseException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ErrorHandlingInterceptor implements Interceptor {

    private NetworkConfig config;

    public ErrorHandlingInterceptor(NetworkConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            throw new NetworkErrorException(config.getContext().getString(R.string.net_network_error));
        }

        // isSuccessful is true only for codes 200–299, so a 404 or 500 response raises
        // UnsuccessfulResponseException.
        if (!response.isSuccessful()) {
            throw new UnsuccessfulResponseException(config.getContext().getString(R.string.net_network_error));
        }

        return response;
    }
}
