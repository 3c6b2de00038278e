package com.ixlavan.base.net.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The transformer every API request goes through: the request runs on the IO scheduler and its reply is handed
 * over on the main thread (where {@link ApiCallback} checks it). The callers know it under several names.
 */
public class ApiParams {

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<Object, T> process() {
        return upstream -> (Observable<T>) upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<Object, T> create() { return process(); }
    public static <T> ObservableTransformer<Object, T> transformer() { return process(); }
    public static <T> ObservableTransformer<Object, T> applySchedulers() { return process(); }
    public static <T> ObservableTransformer<Object, T> schedulers() { return process(); }
    public static <T> ObservableTransformer<Object, T> rxSchedulers() { return process(); }
    public static <T> ObservableTransformer<Object, T> ioToMain() { return process(); }
    public static <T> ObservableTransformer<Object, T> mainThread() { return process(); }
    public static <T> ObservableTransformer<Object, T> endpoint() { return process(); }
    public static <T> ObservableTransformer<Object, T> getEndpoint() { return process(); }
    public static <T> ObservableTransformer<Object, T> buildParams() { return process(); }
    public static <T> ObservableTransformer<Object, T> newParams() { return process(); }
    public static <T> ObservableTransformer<Object, T> defaults() { return process(); }
    public static <T> ObservableTransformer<Object, T> build() { return process(); }
}
