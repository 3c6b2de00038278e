/*
 * Completes a task that carries no result value from a push API response. When the error code is 0
 * it logs and sets a null result. Otherwise it maps the code to a constant and fails the task with
 * that constant's exception, or with an ApiException holding the raw code and reason when the
 * mapping yields g. Both branches then report the context, the URI and the response through
 * utils.b.a, so the outcome is recorded whether the call succeeded or failed.
 */
package com.huawei.hms.push.a;

import com.gardalix.StringResolver;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import com.huawei.hmf.tasks.TaskCompletionSource;

public class a extends TaskApiCall<com.huawei.hms.push.utils.c, Void> {
    @Override
    protected void doExecute(com.huawei.hms.push.utils.c apiClient, ResponseErrorCode responseErrorCode, String response, TaskCompletionSource<Void> completer) {
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            completer.setResult(null);
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + responseErrorCode.getErrorCode());
            com.huawei.hms.push.constant.a errorCode = com.huawei.hms.push.constant.a.a(responseErrorCode.getErrorCode());
            // Any mapped constant other than g supplies its own exception; for g the original code
            // and reason are kept in a Status so the caller still sees them.
            if (errorCode != com.huawei.hms.push.constant.a.g) {
                completer.setException(com.huawei.hms.push.constant.a.a(errorCode));
            } else {
                completer.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // This runs after the task is completed, so the report never delays the caller receiving
        // the result or the failure.
        com.huawei.hms.push.utils.b.a(apiClient.getContext(), getUri(), responseErrorCode);
    }

    public a(String uriPrefix, String uri, String apiMethod) {
        super(uriPrefix, uri, apiMethod);
    }

    @Override
    public int getMinApkVersion() {
        return 30000000;
    }
}
