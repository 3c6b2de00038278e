package com.ixlavan.base.net.rx;

import com.app.base.mvp.MvpView;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.valdania.network.exception.BaseNetworkException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Observer of one API request. A reply whose code is not 200 is a business error; a failed request (no network,
 * HTTP error, bad body) is a communication error. Both go to {@link #handleException} and, unless the subclass
 * turns it off, are shown to the user as a toast. A good reply goes to {@link #handleResult}: the reply itself when
 * the callback's type is a reply bean, else the reply's {@code data}. The request is added to the given
 * CompositeDisposable so that it is disposed with its screen.
 */
public abstract class ApiCallback<T> implements Observer<Object>, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();
    private final MvpView callbackView;
    private final CompositeDisposable compositeDisposable;

    public ApiCallback(MvpView view) {
        this(view, null);
    }

    public ApiCallback(MvpView view, CompositeDisposable compositeDisposable) {
        this.callbackView = view;
        this.compositeDisposable = compositeDisposable;
    }

    public abstract void handleResult(T result);

    /**
     * @param e    the failure, or null for a business error
     * @param code the server's result code, or the network error code
     * @param msg  the message to show
     */
    public void handleException(Throwable e, String code, String msg) {
    }

    public boolean isToastBusinessError() {
        return true;
    }

    public boolean isToastCommError() {
        return true;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(upstream, d) && compositeDisposable != null) {
            compositeDisposable.add(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object reply) {
        if (reply instanceof BaseRespBean) {
            BaseRespBean bean = (BaseRespBean) reply;
            if (bean.getCode() != BaseRespBean.CODE_SUCCESS) {
                if (isToastBusinessError()) {
                    toast(bean.getMessage());
                }
                handleException(null, String.valueOf(bean.getCode()), bean.getMessage());
                return;
            }
            if (reply instanceof BaseNewRespBean && !wantsReplyBean()) {
                reply = ((BaseNewRespBean<?>) reply).getData();
            }
        }
        handleResult((T) reply);
    }

    @Override
    public void onError(Throwable e) {
        String code = e instanceof BaseNetworkException ? ((BaseNetworkException) e).getErrorCode() : null;
        String msg = e.getMessage();
        if (isToastCommError()) {
            toast(msg);
        }
        handleException(e, code, msg);
        removeFromComposite();
    }

    @Override
    public void onComplete() {
        removeFromComposite();
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    private void toast(String msg) {
        if (callbackView != null && msg != null && msg.length() > 0) {
            callbackView.toastMessage(msg);
        }
    }

    private void removeFromComposite() {
        if (compositeDisposable != null) {
            compositeDisposable.delete(this);
        }
    }

    /** Whether this callback's type argument is itself a reply bean (then the whole reply is handed on). */
    private boolean wantsReplyBean() {
        for (Class<?> c = getClass(); c != null && c != ApiCallback.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return BaseRespBean.class.isAssignableFrom((Class<?>) arg);
                }
            }
        }
        return false;
    }
}
