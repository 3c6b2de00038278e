/*
 * Sends one LogRecord and returns the HttpResponse. The request parameters are copied from the
 * record's info, and then the record's channel chooses the path. Channel 0 uploads the body
 * through HttpRequest with a signed query in a header. Channel 1 goes through
 * ServerClient.download with the record's file. Any other value returns a new HttpResponse and
 * makes no request. The record's file is deleted only when the response succeeded and
 * deleteIfSuccess is set.
 */
package com.efs.sdk.base.core.upload;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.model.RecordInfo;
import com.efs.sdk.base.core.response.HttpResultListener;
import com.efs.sdk.base.core.response.RequestParams;
import com.efs.sdk.base.core.response.ServerClient;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.HttpRequest;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.HttpResponse;

import java.util.HashMap;

public final class HttpLogSender implements LogSender {
    @Override
    public final HttpResponse send(LogRecord logRecord, boolean deleteIfSuccess) {
        HttpResponse httpResponse;
        RequestParams create = RequestParams.create();
        RecordInfo recordInfo = logRecord.info;
        create.extraParam = recordInfo.extraParam;
        create.subType = recordInfo.subType;
        create.mode = recordInfo.mode;
        create.subName = recordInfo.subName;
        create.seq = logRecord.getSeq();
        // Both paths use the same base URL from the remote config.
        String buildUrl = ConfigManager.getInstance().buildUrl(false);
        int i = logRecord.info.channel;
        if (i == 0) {
            ServerClient serverClient = ServerClient.getInstance();
            byte[] bArr = logRecord.body;
            boolean z = logRecord.options.flag;
            String buildSignedQuery = create.buildSignedQuery();
            String buildUrl2 = ServerClient.buildUrl(buildUrl, create);
            if (serverClient.logEnabled) {
                Log.i(StringResolver.resolve(""), StringResolver.resolve("") + buildUrl2);
            }
            HashMap hashMap = new HashMap(1);
            hashMap.put(StringResolver.resolve(""), buildSignedQuery);
            HttpRequest request = new HttpRequest(buildUrl2).setHeaders(hashMap);
            HttpRequestTask task = request.task;
            task.body = bArr;
            // The body bytes are attached to the task, and the sub name, sequence number and flag
            // are added as params. execute then returns the response directly to this method.
            task.asFile = true;
            httpResponse = request.putParam(StringResolver.resolve(""), create.subName).putParam(StringResolver.resolve(""), "" + create.seq).putParam(StringResolver.resolve(""), Boolean.toString(z)).setListener(HttpResultListener.getInstance()).build().execute();
        } else if (1 == i) {
            httpResponse = ServerClient.getInstance().download(buildUrl, create, logRecord.file, logRecord.options.flag);
        } else {
            httpResponse = new HttpResponse();
        }
        // Deleting the file only after a success keeps a failed record's file for a later round.
        if (httpResponse.succ && deleteIfSuccess) {
            FileUtil.delete(logRecord.file);
        }
        return httpResponse;
    }
}
