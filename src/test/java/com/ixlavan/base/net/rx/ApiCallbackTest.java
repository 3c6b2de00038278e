package com.ixlavan.base.net.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.base.mvp.MvpView;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.valdania.network.exception.NoNetworkException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class ApiCallbackTest {

    private final List<String> toasts = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private final MvpView view = new MvpView() {
        @Override public void closeCurrPage() { }
        @Override public void hideLoadingView() { }
        @Override public void showLoadingView() { }
        @Override public void toastMessage(CharSequence message) { toasts.add(message.toString()); }
    };

    private static BaseNewRespBean<String> reply(int code, String message, String data) {
        BaseNewRespBean<String> bean = new BaseNewRespBean<>();
        bean.setCode(code);
        bean.setMessage(message);
        bean.setData(data);
        return bean;
    }

    @Test
    public void businessErrorGoesToHandleExceptionNotToHandleResult() {
        ApiCallback<String> callback = new ApiCallback<String>(view) {
            @Override public void handleResult(String result) { events.add("result " + result); }
            @Override public void handleException(Throwable e, String code, String msg) {
                events.add("error " + (e == null) + " " + code + " " + msg);
            }
        };
        callback.onNext(reply(401, "expired", "x"));
        assertEquals(List.of("error true 401 expired"), events);
        assertEquals(List.of("expired"), toasts);

        ApiCallback<String> quiet = new ApiCallback<String>(view) {
            @Override public void handleResult(String result) { }
            @Override public boolean isToastBusinessError() { return false; }
        };
        quiet.onNext(reply(500, "busy", null));
        assertEquals(1, toasts.size());
    }

    @Test
    public void goodReplyHandsOnItsDataOrTheWholeReplyBean() {
        final Object[] got = new Object[3];
        new ApiCallback<String>(view) {
            @Override public void handleResult(String result) { got[0] = result; }
        }.onNext(reply(200, "", "payload"));
        BaseNewRespBean<String> whole = reply(200, "", "payload");
        new ApiCallback<BaseNewRespBean>(view) {
            @Override public void handleResult(BaseNewRespBean result) { got[1] = result; }
        }.onNext(whole);
        got[2] = "unset";
        new ApiCallback<Void>(view) {
            @Override public void handleResult(Void result) { got[2] = result; }
        }.onNext(reply(200, "", null));

        assertEquals("payload", got[0]);
        assertSame(whole, got[1]);
        assertNull(got[2]);
        assertTrue(toasts.isEmpty());
    }

    @Test
    public void failedRequestCarriesTheNetworkCodeAndMessage() {
        NoNetworkException failure = new NoNetworkException("offline", "7");
        ApiCallback<String> callback = new ApiCallback<String>(view) {
            @Override public void handleResult(String result) { events.add("result"); }
            @Override public void handleException(Throwable e, String code, String msg) {
                events.add((e == failure) + " " + code + " " + msg);
            }
        };
        callback.onError(failure);
        assertEquals(List.of("true 7 offline"), events);
        assertEquals(List.of("offline"), toasts);

        new ApiCallback<String>(view) {
            @Override public void handleResult(String result) { }
            @Override public boolean isToastCommError() { return false; }
        }.onError(failure);
        assertEquals(1, toasts.size());
    }

    @Test
    public void clearingTheScreensDisposablesCancelsThePendingRequest() {
        PublishSubject<Object> request = PublishSubject.create();
        CompositeDisposable screen = new CompositeDisposable();
        ApiCallback<String> callback = new ApiCallback<String>(view, screen) {
            @Override public void handleResult(String result) { events.add(result); }
        };
        request.subscribe(callback);
        assertTrue(request.hasObservers());

        screen.clear();
        assertFalse(request.hasObservers());
        assertTrue(callback.isDisposed());
        request.onNext(reply(200, "", "late"));
        assertTrue(events.isEmpty());
    }
}
