// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.common.internal.TaskApiCall, a call to HMS Core (not on this device): the answer is handed to doExecute.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<C, R> {
    private final String uriPrefix;
    private final String uri;
    private final String apiMethod;

    public TaskApiCall(String uriPrefix, String uri, String apiMethod) {
        this.uriPrefix = uriPrefix;
        this.uri = uri;
        this.apiMethod = apiMethod;
    }

    protected abstract void doExecute(C client, ResponseErrorCode header, String body, TaskCompletionSource<R> source);

    public int getMinApkVersion() {
        return 0;
    }

    public String getUri() {
        return uri;
    }

    public String getApiMethod() {
        return apiMethod;
    }

    /** Hands HMS Core's answer to the call. */
    public final void onResponse(C client, ResponseErrorCode header, String body, TaskCompletionSource<R> source) {
        doExecute(client, header, body, source);
    }
}
