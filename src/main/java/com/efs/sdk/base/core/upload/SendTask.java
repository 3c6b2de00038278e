package com.efs.sdk.base.core.upload;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sends one log on the thread pool and reports the outcome (0 sent, -1 failed) to the upload handler.
 */
final class SendTask implements Runnable {
    private final LogRecord record;
    private final LogSender sender;
    private final String id;

    SendTask(LogRecord record, LogSender sender, String id) {
        this.record = record;
        this.sender = sender;
        this.id = id;
    }

    @Override
    public void run() {
        int result = -1;
        try {
            HttpResponse response = sender.send(record, true);
            result = response != null && response.succ ? 0 : -1;
        } finally {
            LogUploadHandler.getInstance().postResult(id, result);
        }
    }
}
