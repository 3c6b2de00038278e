/*
 * Completes a push API task and then tells the sender package the outcome. The success and failure
 * paths match the Void variant: a null result on code 0, or otherwise a mapped exception or a
 * raw-code ApiException. After completing the task, it binds to a service in the sender package
 * and passes a bundle with the token, the error code and a status string. How the outcome is
 * reported depends on the bind: the response code if the bind started, the transaction id with
 * constant ap if it did not.
 */
package com.huawei.hms.push.a;

import android.content.Intent;
import android.os.Bundle;

import com.gardalix.StringResolver;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import com.huawei.hmf.tasks.TaskCompletionSource;

public class c extends TaskApiCall<com.huawei.hms.push.utils.c, a> {
    /**
     * Token placed in the bundle sent to the sender.
     */
    private String b_4;
    /**
     * Package of the sender; it scopes the intent used for binding.
     */
    private String a_5;

    public c(String uriPrefix, String uri, String apiMethod, String sender, String token) {
        super(uriPrefix, uri, apiMethod);
        this.a_5 = sender;
        this.b_4 = token;
    }

    @Override
    protected void doExecute(com.huawei.hms.push.utils.c apiClient, ResponseErrorCode responseErrorCode, String response, TaskCompletionSource<a> completer) {
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            completer.setResult(null);
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + responseErrorCode.getErrorCode());
            com.huawei.hms.push.constant.a errorCode = com.huawei.hms.push.constant.a.a(responseErrorCode.getErrorCode());
            if (errorCode != com.huawei.hms.push.constant.a.g) {
                completer.setException(com.huawei.hms.push.constant.a.a(errorCode));
            } else {
                completer.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }

        }
        // This is called after either branch, so the sender is notified on failure as well as on
        // success.
        a(apiClient, responseErrorCode);
    }

    private void a(com.huawei.hms.push.utils.c apiClient, ResponseErrorCode responseErrorCode) {
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve("") + b_4 + StringResolver.resolve("") + a_5 + StringResolver.resolve("") + responseErrorCode
                .getErrorCode());
        Intent intent = new Intent(StringResolver.resolve(""));
        // Restricting the intent to the sender package means the bind can only reach a service in
        // that app.
        intent.setPackage(a_5);
        Bundle extras = new Bundle();
        extras.putString(StringResolver.resolve(""), b_4);
        extras.putInt(StringResolver.resolve(""), responseErrorCode.getErrorCode());
        // The raw error code is compared with the numeric value of constant a to choose which
        // status string is placed under the same key.
        if (com.huawei.hms.push.constant.a.a.a() == responseErrorCode.getErrorCode()) {
            extras.putString(StringResolver.resolve(""), StringResolver.resolve(""));
        } else {
            extras.putString(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        com.huawei.hms.support.api.push.a.a binder = new com.huawei.hms.support.api.push.a.a();
        // True only means the bind was started; the bundle is sent later, once the service
        // connects.
        boolean bindResult = binder.a(apiClient.getContext(), extras, intent);
        if (bindResult) {
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            com.huawei.hms.push.utils.b.a(apiClient.getContext(), getUri(), responseErrorCode);
        } else {
            HMSLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
            // With no connection there is no response to forward, so the transaction id is
            // reported together with constant ap.
            com.huawei.hms.push.utils.b.a(apiClient.getContext(), getUri(), responseErrorCode.getTransactionId(), com.huawei.hms.push.constant.a.ap);
        }
    }

    @Override
    public int getMinApkVersion() {
        return 40003000;
    }
}
