package com.app.base.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base presenter: keeps the context and the view, and collects the requests it starts so that they are
 * disposed with the view.
 */
public class BasePresenter<V extends MvpView> implements Presenter {

    protected Context mContext;
    protected V mView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
    }
}
