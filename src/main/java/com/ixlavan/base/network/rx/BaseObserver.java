package com.ixlavan.base.network.rx;

import com.app.base.mvp.MvpView;
import com.ixlavan.base.net.rx.ApiCallback;

import io.reactivex.disposables.CompositeDisposable;

/** {@link ApiCallback} under the name some callers use. */
public abstract class BaseObserver<T> extends ApiCallback<T> {

    public BaseObserver(MvpView view, CompositeDisposable compositeDisposable) {
        super(view, compositeDisposable);
    }
}
