/*
 * Describes one HTTP request through its fields and performs it when call runs. call hands the
 * work to the HttpUtil that HttpEnv supplies. method chooses between a get and a post variant, and
 * the body, file and asFile fields pick the post form. Any other method is logged and yields null.
 * method must be set before call, because a null method throws at hashCode.
 */
package com.efs.sdk.base.core.util.http;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.async.RequestTask;
import com.efs.sdk.base.http.HttpEnv;

import java.io.File;
import java.util.Map;

public final class HttpRequestTask implements RequestTask {
    public byte[] body;
    String url;
    public File file;
    Map<String, String> headers;
    public String method;
    public Map<String, String> params;
    public boolean asFile = false;

    @Override // com.efs.sdk.base.core.util.async.RequestTask
    public final Object call() {
        int methodIndex;
        String str = this.method;
        // The hash comparison only narrows the candidates; the equals check against the resolved
        // string decides the index, so a hash collision cannot pick the wrong branch.
        int hashCode = str.hashCode();
        if (hashCode != 102230) {
            if (hashCode == 3446944 && str.equals(StringResolver.resolve(""))) {
                methodIndex = 1;
            } else {
                methodIndex = -1;
            }
        } else if (str.equals(StringResolver.resolve(""))) {
            methodIndex = 0;
        } else {
            methodIndex = -1;
        }
        if (methodIndex != 0) {
            if (methodIndex == 1) {
                // A null or empty body means the file is posted; otherwise asFile chooses between
                // a multipart upload of the bytes and a plain byte post.
                if (this.body == null || this.body.length <= 0) {
                    return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.file);
                }
                return this.asFile ? HttpEnv.getInstance().getHttpUtil().postAsFile(this.url, this.headers, this.body) : HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.body);
            }
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + this.method + StringResolver.resolve(""));
            return null;
        }
        return HttpEnv.getInstance().getHttpUtil().get(this.url, this.headers);
    }
}
