/*
 * Packs a directory's files into a zip named after a logger's id and uploads it on one background
 * thread, then reports the upload with an HTTP POST. enqueue only records a pending task,
 * replacing any earlier one, and flush hands that task to the executor and clears it, so nothing
 * runs until flush is called. All tasks share one FileCache, whose directory is set once by
 * create.
 */
package com.netease.nrtc.utility.cache;

import android.net.Uri;

import com.gardalix.StringResolver;
import com.netease.nrtc.EventBus2;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.engine.impl.Logger2;
import com.netease.yunxin.base.http.HttpStack;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.UploadCallback;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Zips the cached files and uploads the archive on a single background thread.
 */

public class FileUploader {

    private final FileCache cache;
    private final ExecutorService executor;
    private UploadTask currentTask;

    private FileUploader() {
        // With zero core threads, a maximum of one and an unbounded queue, tasks run one at a time
        // in submission order, and the idle thread ends after 30 seconds.
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        cache = new FileCache();
    }

    public static FileUploader create(String directory) {
        FileUploader uploader = new FileUploader();
        uploader.setDirectory(directory);
        return uploader;
    }

    private void setDirectory(String directory) {
        cache.setDirectory(directory);
    }

    public void enqueue(Logger2 logger) {
        // A logger with the same id as the pending task is ignored, so enqueuing it twice before
        // flush gives one upload; a different id replaces the pending task without ever running
        // it.
        if (currentTask != null && currentTask.getId() == logger.getId()) {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        currentTask = new UploadTask(cache, logger);
    }

    public void flush() {
        if (currentTask == null) {
            return;
        }
        executor.execute(currentTask);
        // Clearing the pending task lets the same logger id be enqueued again after a flush.
        currentTask = null;
    }

    private static class UploadTask implements Runnable {
        private final Logger2 info;
        private final FileCache cache;

        UploadTask(FileCache cache, Logger2 lastInfo) {
            this.cache = cache;
            this.info = lastInfo;
        }

        @Override
        public void run() {
            String zipPath = null;
            try {
                // A failure while building the archive leaves zipPath null, so the task logs the
                // directory and ends without uploading.
                zipPath = cache.getFilePath(String.format(StringResolver.resolve(""), info.getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (zipPath == null) {
                Trace.e(StringResolver.resolve(""),
                        StringResolver.resolve("") + cache.getDirectory());
                return;
            }
            final File flushFile = new File(zipPath);
            EventBus2.upload(zipPath, zipPath, info.getObjectKey(), new UploadCallback() {
                @Override
                public void onProgress(Object attachment, long current, long total) {
                    Trace.d(StringResolver.resolve(""), String.format(StringResolver.resolve(""), attachment, current, total));
                }

                @Override
                public void onSuccess(Object attachment, String result) {
                    Trace.i(StringResolver.resolve(""), String.format(StringResolver.resolve(""), attachment));
                    // The report is posted only after a successful upload. It carries the logger's
                    // id, its uid, the SDK version, the formatted URL of the object key and the
                    // extra info as query parameters.
                    HttpStack.HttpStackResponse response = HttpStack.doPost(
                            Uri.parse(StringResolver.resolve("")).buildUpon()
                                    .appendQueryParameter(StringResolver.resolve(""), String.valueOf(info.getId()))
                                    .appendQueryParameter(StringResolver.resolve(""), String.valueOf(info.getUid()))
                                    .appendQueryParameter(StringResolver.resolve(""), EngineState.SDK_VERSION)
                                    .appendQueryParameter(StringResolver.resolve(""), NosFacade.buildFormatUrl(info.getObjectKey()))
                                    .appendQueryParameter(StringResolver.resolve(""), info.getExtraInfo()).build().toString());
                    if (response != null && response.code == 200) {
                        Trace.i(StringResolver.resolve(""), String.format(StringResolver.resolve(""), attachment, response.result));
                    } else {
                        Trace.e(StringResolver.resolve(""), String.format(StringResolver.resolve(""),
                                response == null ? StringResolver.resolve("") : response.result));
                    }
                    // The local archive is deleted whether or not the report succeeds, so a later
                    // run for this id rebuilds it. After a failed or cancelled upload it stays on
                    // disk, and getFilePath reuses it.
                    flushFile.delete();
                }

                @Override
                public void onFailure(Object attachment, int code, String error) {
                    Trace.e(StringResolver.resolve(""), String.format(StringResolver.resolve(""), attachment, code, error));
                }

                @Override
                public void onCanceled(Object attachment) {
                }
            });
        }

        /**
         * enqueue uses this to spot a repeat of the pending logger.
         */
        public long getId() {
            return info.getId();
        }
    }
}
