package com.app.base.mvp;

import android.content.Context;

/** {@link BasePresenter} under the name some presenters use. */
public class BitmapUtils<V extends MvpView> extends BasePresenter<V> {

    public BitmapUtils(Context context, V view) {
        super(context, view);
    }
}
