package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.upload.HttpLogSender;
import com.efs.sdk.base.core.upload.LogSender;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sender of the SDK's own statistics logs: they go up like any other log, when the switch allows.
 */
public final class StatLogSender implements LogSender {
    private final HttpLogSender sender = new HttpLogSender();

    @Override
    public HttpResponse send(LogRecord record, boolean deleteIfSuccess) {
        StatManager stat = StatManager.StatManagerBuilder.getInstance();
        if (stat.env != null && !stat.env.isEnableWaStat()) {
            return new HttpResponse();
        }
        return sender.send(record, deleteIfSuccess);
    }
}
