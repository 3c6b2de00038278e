package com.ixlavan.base.net.rx;

import com.app.base.mvp.MvpView;

/** An {@link ApiCallback} that is not tied to a screen's CompositeDisposable. */
public abstract class ApiObserver<T> extends ApiCallback<T> {

    public ApiObserver(MvpView view) {
        super(view);
    }
}
