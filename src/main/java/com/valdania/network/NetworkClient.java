package com.valdania.network;

import android.text.TextUtils;

import com.ixlavan.base.AppConfig;
import com.valdania.network.interceptor.ErrorHandlingInterceptor;
import com.valdania.network.interceptor.NetworkHeaderInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client: Retrofit services over one OkHttp client whose interceptors add the app's headers
 * (and stop a request when there is no network) and turn failed responses into exceptions. The base URL is the
 * API server of {@link AppConfig}.
 */
public class NetworkClient {

    /** Used when no server is configured: requests then go to this machine. */
    private static final String NO_SERVER_URL = "http://localhost/";

    private static NetworkClient instance;

    private final NetworkConfig config;
    private final OkHttpClient okHttpClient;
    private String baseUrlOverride;
    private Retrofit retrofit;
    private Retrofit stringRetrofit;

    private NetworkClient() {
        config = new NetworkConfig();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new NetworkHeaderInterceptor(config))
                .addInterceptor(new ErrorHandlingInterceptor(config))
                .build();
    }

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public static NetworkClient process() {
        return getInstance();
    }

    public <S> S create(Class<S> service) {
        return retrofit().create(service);
    }

    public <S> S createService(Class<S> service) {
        return create(service);
    }

    /** A service whose replies are read as plain text. */
    public <S> S createStringService(Class<S> service) {
        Retrofit stringClient;
        synchronized (this) {
            if (stringRetrofit == null) {
                stringRetrofit = builder().addConverterFactory(new StringConverterFactory()).build();
            }
            stringClient = stringRetrofit;
        }
        return stringClient.create(service);
    }

    public void setDeviceId(String deviceId) { config.setDeviceId(deviceId); }
    public void setMacAddress(String macAddress) { config.setMacAddress(macAddress); }
    public void setChannel(String channel) { config.setChannel(channel); }
    public void setUserToken(String userToken) { config.setUserToken(userToken); }
    public void setPageKey(String pageKey) { config.setPageKey(pageKey); }
    public void setPath(String path) { config.setPath(path); }

    /** Points the services at another API server (the settings' manager URL); services are made anew. */
    public synchronized void updateManagerUrl(String url, String moduleName) {
        baseUrlOverride = url;
        retrofit = null;
        stringRetrofit = null;
    }

    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = builder().addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    private Retrofit.Builder builder() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    private String baseUrl() {
        String url = !TextUtils.isEmpty(baseUrlOverride) ? baseUrlOverride : AppConfig.getInstance().getBaseUrl();
        if (TextUtils.isEmpty(url)) {
            url = NO_SERVER_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Reads a reply body as a String. */
    private static final class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
    }
}
