/*
 * Downloads a URL over HTTP into saveDir/fileName when run, reporting progress, success, failure
 * and finish through a DownloadCallback. It checks storage and arguments, creates the directory,
 * replaces any old file and sends cacheTag as a request header. A 304 is reported as success with
 * the old tag; a 200 streams the body to the file and keeps a response header as the new tag.
 * Cleanup and onFinish always follow.
 */
package com.tencent.liteav.basic.download;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载类。
 */

public class FileDownloader extends AbstractTask
{
    private Context         context;
    /**
     * Bytes expected from the response; read only when showProgress is set, otherwise it stays 0.
     */
    private long            contentLength;
    private long            downloadedBytes;
    private String          url;
    private String          saveDir;
    private String          fileName;
    /**
     * Sent as a request header when non-empty, replaced from a response header after a 200, and
     * passed to onSuccess.
     */
    private String          cacheTag;
    private DownloadCallback listener;
    private boolean         showProgress;

    public FileDownloader(Context context, String url,
                          String saveDir, String fileName,
                          DownloadCallback listener,
                          boolean showProgress,
                          String cacheTag)
    {
        this.context = context;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.listener = listener;
        this.showProgress = showProgress;
        this.cacheTag = cacheTag;
    }

    /**
     * Reports failure with no file and then drops the listener, so nothing else in this task can
     * call it.
     */
    private void handleCallFail(final Exception e, int statusCode) {
        if (listener != null)
        {
            listener.onFail(null, e);
        }
        listener = null;
    }

    @Override
    public void run() {
        // Rejects the task before any I/O when storage is unavailable, any of url, saveDir or
        // fileName is empty, or url lacks the required prefix.
        if (!FileUtils.isStorageAvailable(context) || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName)
                || !url.startsWith(StringResolver.resolve("")))
        {
            handleCallFail(null, 0);
            return;
        }

        File llPGCSaveDir = new File(saveDir);
        if (!llPGCSaveDir.exists()) {
            llPGCSaveDir.mkdirs();
        } else if (llPGCSaveDir.isFile()) {
            if (null != listener)
            {
                listener.onFail(llPGCSaveDir, null);
                return;
            }
        }

        boolean isComplete = false;
        boolean isError = false;
        Exception downloadException = null;
        final File saveFile = new File(saveDir + File.separator + fileName);
        InputStream input = null;
        HttpURLConnection connection = null;
        FileOutputStream output = null;
        try {
            // An existing file is deleted and recreated empty, so the download never appends to
            // old content.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            saveFile.createNewFile();
            final URL link = new URL(url);
            connection = (HttpURLConnection) link.openConnection();
            if (!TextUtils.isEmpty(cacheTag)) {
                connection.addRequestProperty(StringResolver.resolve(""), cacheTag);
            }
            // Connect and read each time out after 30 seconds; a timeout throws, is caught below
            // and ends in onFail.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setRequestMethod(StringResolver.resolve(""));
            int responseCode = connection.getResponseCode();
            isComplete = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            if (!isComplete) {
                // 304 means the copy behind cacheTag is still valid: progress jumps to 100 and
                // success is reported with no file and the tag that was sent.
                if (responseCode == 304) {
                    //文件缓存有效，使用缓存
                    if (listener != null) {
                        listener.onProgress(100);
                        listener.onSuccess(null, cacheTag);
                    }
                } else {
                    downloadException = new DownloadException(StringResolver.resolve("") + responseCode);
                }
            } else {
                cacheTag = connection.getHeaderField(StringResolver.resolve(""));

                // the length and free space are only checked when progress is reported
                if (showProgress) {
                    contentLength = connection.getContentLength();
                }
                // With progress on, a non-positive length or too little free space fails here,
                // which also keeps the percentage divisions below from dividing by zero.
                if (showProgress && contentLength <= 0) {
                    if (null != listener) {
                        listener.onFail(saveFile, null);
                    }
                } else if (showProgress && !FileUtils.hasEnoughSpace(contentLength)) {
                    if (null != listener) {
                        listener.onFail(saveFile, null);
                    }
                } else {
                    input = connection.getInputStream();
                    final byte[] bytes = new byte[8192];
                    output = new FileOutputStream(saveFile);
                    int count;
                    downloadedBytes = 0;
                    int progress = 0;
                    while ((count = input.read(bytes)) != -1) {
                        output.write(bytes, 0, count);
                        if (showProgress) {
                            // Progress is sent only when the whole percentage changes: with
                            // contentLength 1000, a first read of 250 bytes moves it from 0 to 25
                            // and reports 25, while a following 4-byte read stays at 25 and
                            // reports nothing.
                            int oldProgress = (int) (downloadedBytes * 100 / contentLength);
                            downloadedBytes += count;
                            progress = (int) (downloadedBytes * 100 / contentLength);
                            if (oldProgress != progress && null != listener) {
                                listener.onProgress(progress);
                            }
                        }
                    }
                    output.flush();
                    if (null != listener) {
                        listener.onProgress(100);
                        listener.onSuccess(saveFile, cacheTag);
                    }
                }
            }
        } catch (Exception e) {
            downloadException = e;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (null != input) {
                    input.close();
                }
                if (null != connection) {
                    connection.disconnect();
                }
                if (null != listener) {
                    listener.onFinish();
                }
            } catch (IOException e) {
            }
        }

        // isComplete is true only for a 200 response, so any other status, or an exception caught
        // above, makes the task end with onFail after onFinish.
        if (!isComplete || downloadException != null) {
            isError = true;
        }

        if (isError && null != listener) {
            listener.onFail(saveFile, null);
        }
    }
}
