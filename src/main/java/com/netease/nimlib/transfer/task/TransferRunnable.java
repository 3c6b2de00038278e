/*
 * Adapts a ChunkUploadTask to Runnable for the transfer executor: the constructor registers the
 * callback handler as the task's listener, run performs the upload, and cancel logs and then
 * forwards to the task.
 */
package com.netease.nimlib.transfer.task;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.transfer.model.CallbackHandler;
import com.netease.nimlib.storage.lbs.ChunkUploadTask;
import com.netease.nimlib.transfer.util.NetworkUtils;

public class TransferRunnable implements Runnable {
    private static final String tag = NetworkUtils.buildTag(TransferRunnable.class);

    private ChunkUploadTask task;

    /**
     * The listener is attached here, before the runnable reaches an executor, so it is in place
     * before run can start.
     */
    public TransferRunnable(ChunkUploadTask task, CallbackHandler callbackHandler) {
        this.task = task;
        this.task.setListener(callbackHandler);
    }

    public void cancel() {
        Logger2.info(tag, StringResolver.resolve(""));
        task.cancel();
    }

    @Override
    public void run() {
        // The upload runs synchronously on whichever thread calls run.
        task.upload();
    }
}
