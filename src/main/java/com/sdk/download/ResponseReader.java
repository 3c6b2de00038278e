/*
 * Reads an HTTP response body as text in the given charset, line by line, and reports byte
 * progress to the request call so that call can stop the read early. The limiter gets one update
 * with flag true before any read, one update per line with flag false, and a final update with
 * flag true. Any exception is logged, and the text read so far is returned.
 */
package com.sdk.download;

import android.text.TextUtils;

import com.sdk.config.SdkFlags;
import com.sdk.core.RequestCall;
import com.sdk.util.CheckUtils;
import com.gardalix.StringResolver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class ResponseReader {

    public static final Boolean logEnabled = SdkFlags.readerLogEnabled;
    
    /**
     * Returns null when the first progress check declines, or when something fails before the
     * builder exists, such as a limiter that is not a RequestCall. Otherwise it returns the
     * collected text trimmed, which drops the newline added after the last line.
     */
    public String readBody(HttpURLConnection urlConnection, ReadLimiter readLimiter, String rspEncoding) {
        StringBuilder stringBuilder = null;

        BufferedReader reader = null;
        InputStream inputStream = null;
        try {
            // getContentLength gives -1 when the length is unknown, and that value is passed
            // unchanged to every progress update.
            long contentLength = urlConnection.getContentLength();

            RequestCall requestCall = (RequestCall) readLimiter;
            long bytes = 0;
            if (!requestCall.updateProgress(contentLength, bytes, true)) {
                return null;
            }
            stringBuilder = new StringBuilder();

            inputStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, rspEncoding));

            for (String readLine; (readLine = reader.readLine()) != null;) {
                stringBuilder.append(readLine).append('\n');

                if (!TextUtils.isEmpty(readLine)) {
                    int readLen = readLine.length();

                    // Long lines are encoded in slices of at most 100 chars, so a 250-char line is
                    // measured as 0-100, 100-200 and 200-250. Line terminators are never counted,
                    // so bytes can stay below contentLength.
                    if (readLen < 100) {
                        bytes += readLine.getBytes(rspEncoding).length;

                    } else {
                        int start = 0;

                        while (start < readLen) {
                            int end = (start + 100 < readLen) ? (start + 100) : readLen;
                            String readSubstring = new String(readLine.substring(start, end));

                            bytes += readSubstring.getBytes(rspEncoding).length;
                            start = end;
                        }
                    }
                }

                // stop reading once the limiter declines further progress; what was read is kept
                if (!requestCall.updateProgress(contentLength, bytes, false)) {
                    break;
                }
            }

            requestCall.updateProgress(contentLength, bytes, true);

        } catch (Exception e) {

            String error = e.getMessage();
            CheckUtils.log(StringResolver.resolve(""), error, this.logEnabled);

        }
        return stringBuilder == null ? null : stringBuilder.toString().trim();
    }
}
