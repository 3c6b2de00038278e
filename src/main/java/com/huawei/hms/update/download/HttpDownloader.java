package com.huawei.hms.update.download;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * A downloader which fetches a URL over HTTP(S), optionally from a given byte range
 */
public class HttpDownloader implements Downloader {
    private HttpURLConnection connection;
    private volatile int mState = -1;

    /**
     * Disconnect
     */
    @Override
    public void disconnect() {
        mState = -1;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    /**
     * Aborts
     */
    @Override
    public void abort() {
        mState = 1;
    }

    /**
     * Downloads a file from the specified url, starting at startPos
     *
     * @param url    URL to download
     * @param output Output stream
     * @param startPos start position
     * @param endPos end position
     * @param context App context
     * @return HTTPResponse code
     * @throws IOException When the connection or the transfer fails
     * @throws DownloadException When the download was aborted
     */
    @Override
    public int download(String url, OutputStream output, int startPos, int endPos, Context context)
            throws IOException, DownloadException {
        InputStream input = null;
        int responseCode;
        try {
            openConnection(url, context);
            connection.setRequestMethod(StringResolver.resolve(""));
            if (startPos > 0) {
                connection.addRequestProperty(StringResolver.resolve(""),
                        StringResolver.resolve("") + startPos + StringResolver.resolve("") + endPos);
            }

            responseCode = connection.getResponseCode();
            if (startPos > 0 && responseCode == HttpsURLConnection.HTTP_PARTIAL
                    || (startPos <= 0 && responseCode == HttpURLConnection.HTTP_OK)) {
                input = connection.getInputStream();
                copyStream(new BufferedInputStream(input, 4096), output);
                output.flush();
            }
        } finally {
            IOUtils.closeQuietly(input);
        }
        return responseCode;
    }

    private void openConnection(String url, Context context) throws IOException {
        if (mState == 0) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
        HttpURLConnection current = connection;
        if (current instanceof HttpsURLConnection) {
            SslHelper.configure((HttpsURLConnection) current, context);
        }
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        mState = 0;
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException, DownloadException {
        byte[] buffer = new byte[4096];
        int count;
        do {
            count = in.read(buffer);
            if (-1 == count) {
                return; // EOF
            }
            out.write(buffer, 0, count);
        } while (mState != 1); // 1 is aborting
        throw new DownloadException(StringResolver.resolve(""));
    }
}
