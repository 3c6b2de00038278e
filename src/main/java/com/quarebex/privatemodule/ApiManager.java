/*
 * Sends requests through ApiClient and reports their outcome as toasts, using one lazily created
 * shared instance that holds the application context. Each request method subscribes an Observer
 * that acts only in onNext: a response code other than 200 shows a server text as a toast. Errors
 * are printed to the stack trace with no toast, and the Disposable passed to onSubscribe is never
 * stored. Only requestWithMessageToast moves the subscription to the io scheduler and delivers
 * results on the main thread. requestAndRemove also removes an adapter item when the call
 * succeeds.
 */
package com.quarebex.privatemodule;

import android.content.Context;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarebex.privatemodule.api.ApiClient;
import com.garvavio.usermanager.model.BaseRespBean;
import com.tool.tool.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * ApiManager 发送请求，并以 Toast 提示请求结果
 */

public class ApiManager {

    private static ApiManager instance;
    /**
     * The application context is stored rather than the caller's, so the shared instance does not
     * hold on to an Activity.
     */
    private Context appContext;

    /**
     * This constructor is public, so separate instances can be created besides the shared one.
     */
    public ApiManager(Context context){
        this.appContext = context.getApplicationContext();
    }


    /**
     * Double-checked locking creates the instance once; the context only matters on the first
     * call, and later arguments are ignored.
     */
    public static ApiManager getInstance(Context context){
        if (instance == null){
            synchronized (ApiManager.class){
                if (instance == null){
                    instance = new ApiManager(context);

                }
            }
        }

        return instance;
    }


    public void requestWithErrorToast(int id){
        ApiClient.getApi(id).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean entity) {
               // A code of 200 counts as success and shows nothing; any other code shows
               // getErrorMsg.
               if (entity.getCode() != 200){
                   showToast(entity.getErrorMsg());
               }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();

            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void showToast(CharSequence msg){
        ToastUtils.showToast(appContext, msg);
    }

    public void requestWithMessageToast(int id){
        ApiClient.getApiWithMessage(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean entity) {
                // Unlike requestWithErrorToast, this shows getMessage rather than getErrorMsg.
                if (entity.getCode() != 200){
                    showToast(entity.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();

            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * position must still be the item's index in the adapter when the response arrives; if the
     * list changed in the meantime, a different row is removed.
     */
    public void requestAndRemove(int interfaceId, final int position, final BaseQuickAdapter list) {
        ApiClient.getApiWithRemove(interfaceId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean entity) {
                if (entity.getCode() != 200){
                    showToast(entity.getMessage());
                } else {
                    // On success a confirmation toast is shown first, then the row is removed from
                    // the adapter.
                    showToast(StringResolver.resolve(""));
                    list.remove(position);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();

            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /** Likes a comment (a failure is shown as a toast). */
    public void praise(int id) {
        // Uses the error-message variant, which subscribes without scheduler changes.
        requestWithErrorToast(id);
    }

    /** Takes back the like of a comment (a failure is shown as a toast). */
    public void cancelPraise(int id) {
        // Uses the message variant, which runs on io and shows getMessage on failure.
        requestWithMessageToast(id);
    }
}
