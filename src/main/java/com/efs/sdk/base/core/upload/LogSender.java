package com.efs.sdk.base.core.upload;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sends one cached log; the file is deleted after a success when asked.
 */
public interface LogSender {
    HttpResponse send(LogRecord record, boolean deleteIfSuccess);
}
