/*
 * Starts chunked uploads on a shared executor that is created on first use. startTransfer checks
 * its parameters, builds a ChunkUploadTask from the header provider's token, bucket and object
 * name, wraps it with the callback handler in a TransferRunnable, submits it, and returns the
 * runnable so the caller can cancel it. shutdown stops and discards the executor, and a later
 * startTransfer creates a new one.
 */
package com.netease.nimlib.transfer.task;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nimlib.transfer.exception.ParamException;
import com.netease.nimlib.transfer.model.CallbackHandler;
import com.netease.nimlib.transfer.model.HeaderProvider;
import com.netease.nimlib.storage.lbs.ChunkUploadTask;
import com.netease.nimlib.transfer.util.NetworkUtils;
import com.netease.nimlib.thread.TaskExecutor;

import java.io.File;

public class TransferLauncher {

    /**
     * Created by getExecutor on demand and set back to null by shutdown.
     */
    private static TaskExecutor executor;

    public static void shutdown() {
        if (executor != null) {
            executor.stop();
            executor = null;
        }
    }

    private static TaskExecutor getExecutor() {
        if (executor == null) {
            executor = new TaskExecutor(StringResolver.resolve(""), TaskExecutor.cpuPoolConfig, true);
        }
        return executor;
    }

    public static TransferRunnable startTransfer(Context context, File file, Object receiver, String messageIdent, HeaderProvider headerProvider, CallbackHandler callbackHandler) throws ParamException {
        // Validation runs before any task is built or submitted.
        NetworkUtils.checkParams(context, file, receiver, headerProvider, callbackHandler);
        ChunkUploadTask task = new ChunkUploadTask(context, headerProvider.getUploadToken(), headerProvider.getBucketName(), headerProvider.getObjectName(), file, receiver, messageIdent, headerProvider);
        TransferRunnable runnable = new TransferRunnable(task, callbackHandler);
        getExecutor().execute(runnable);
        return runnable;
    }

}
