/*
 * Sends an authorisation code, optionally with a token, to a remote endpoint and reports the
 * outcome through the caller's CallBack. One instance is shared per process and keeps the Context
 * it was first built with. Each request first checks its inputs and answers any failure through
 * toFailed before anything is sent. Otherwise it builds a RequestTask from the context, a time
 * limit and the callback, and sends through a RequestFactory wired to that task by a callback
 * adapter. The returned RequestCall is kept on the task, while getAuthoriseCode hands its task
 * straight to execute.
 */
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

import com.gardalix.StringResolver;
import com.sdk.core.RequestCall;
import com.sdk.core.RequestInfo;
import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.cache.CacheHelper2;
import com.sdk.callback.ApiCallbackAdapter;
import com.sdk.callback.CallbackAdapter;
import com.sdk.callback.RequestTask;
import com.sdk.prefs.PrefsStore;
import com.sdk.util.CheckUtils;
import com.sdk.request.ApiRequest;
import com.sdk.request.ReportTarget;
import com.sdk.factory.RequestFactory;

public class OauthManager extends SDKManager {
    public <T>  void getMobileForCode(String code, int maxTime, CallBack<T> callBack){
        // isEmpty also counts whitespace-only text and text equal to a resolved string as empty,
        // so such a code fails with 101001 and no task is created.
        if (CheckUtils.isEmpty(code)) {
            toFailed(callBack, 101001, StringResolver.resolve(""));
            return;
        }
        final RequestTask<T> requestTask = new RequestTask(mContext, maxTime, callBack);
        CheckUtils.logInfo(CacheHelper2.logTag, StringResolver.resolve(""), CacheHelper2.debugEnabled);
        PrefsStore.saveValue(requestTask.context,StringResolver.resolve(""));
        // This overload answers through a CallbackAdapter, and the token overload through an
        // ApiCallbackAdapter.
        ApiRequest apiRequest = new RequestFactory(requestTask.context, new CallbackAdapter(requestTask));
        RequestCall requestCall;
        // 此调用不携带第二个参数
        if (CheckUtils.isEmpty(null)) {
            DataInfo dataInfo = new DataInfo();
            dataInfo.putData(StringResolver.resolve(""), code);
            requestCall = apiRequest.sendRequest(apiRequest.baseUrl, StringResolver.resolve(""), dataInfo, new ReportTarget(apiRequest), 0, RequestInfo.Method.DEFAULT);
        } else {
            DataInfo dataInfo = new DataInfo();
            dataInfo.putData(StringResolver.resolve(""), code);
            dataInfo.putData(StringResolver.resolve(""), null);
            requestCall = apiRequest.sendRequest(apiRequest.baseUrl, StringResolver.resolve(""), dataInfo, new ReportTarget(apiRequest), 0, RequestInfo.Method.DEFAULT);
        }
        // Keeps the in-flight call on the task, so the task holds a handle to the request it is
        // waiting on.
        requestTask.requestHandle = requestCall;
    }

    public <T>  void getMobileForCode(String code, String token,int maxTime,CallBack<T> callBack){
        if (CheckUtils.isEmpty(code)) {
            toFailed(callBack, 101001, StringResolver.resolve(""));
            return;
        }
        // Checked after the code, so when both are empty only 101001 is reported.
        if (CheckUtils.isEmpty(token)){
            toFailed(callBack, 101002, StringResolver.resolve(""));
            return;
        }
        final RequestTask<T> requestTask = new RequestTask(mContext, maxTime, callBack);
        CheckUtils.logInfo(CacheHelper2.logTag, StringResolver.resolve(""), CacheHelper2.debugEnabled);
        PrefsStore.saveValue(requestTask.context,StringResolver.resolve(""));
        ApiRequest apiRequest = new RequestFactory(requestTask.context, new ApiCallbackAdapter(requestTask));
        RequestCall requestCall;
        if (CheckUtils.isEmpty(token)) {
            DataInfo dataInfo = new DataInfo();
            dataInfo.putData(StringResolver.resolve(""), code);
            requestCall = apiRequest.sendRequest(apiRequest.baseUrl, StringResolver.resolve(""), dataInfo, new ReportTarget(apiRequest), 0, RequestInfo.Method.DEFAULT);
        } else {
            DataInfo dataInfo = new DataInfo();
            dataInfo.putData(StringResolver.resolve(""), code);
            // Code and token go under two separate resolved keys in the same payload.
            dataInfo.putData(StringResolver.resolve(""), token);
            requestCall = apiRequest.sendRequest(apiRequest.baseUrl, StringResolver.resolve(""), dataInfo, new ReportTarget(apiRequest), 0, RequestInfo.Method.DEFAULT);
        }
        requestTask.requestHandle = requestCall;
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OauthManager manager;
    private Context mContext;

    private OauthManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their context argument.
     */
    public static OauthManager getInstance(Context context) {
        if (manager == null) {
            synchronized (OauthManager.class) {
                if (manager == null) {
                    manager = new OauthManager(context);
                }
            }
        }
        return manager;
    }

    /**
     * Nothing is checked here; the task is started with argument 1 and answers through its
     * callback.
     */
    public <T> void getAuthoriseCode(int timeout, CallBack<T> callBack) {
        final RequestTask<T> requestTask = new RequestTask(mContext, timeout, callBack);
        requestTask.execute(1);
    }
}
