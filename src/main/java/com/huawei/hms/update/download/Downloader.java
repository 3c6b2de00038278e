package com.huawei.hms.update.download;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/** Downloads a range of a file over HTTP into a stream; can be aborted from another thread. */
public interface Downloader {
    void disconnect();

    void abort();

    /** Returns the HTTP status code. */
    int download(String url, OutputStream output, int startPos, int endPos, Context context)
            throws IOException, DownloadException;
}
