/*
 * Measures request and response bodies for network records. computeBodySize reports a request
 * body's byte count and falls back to 0. intercept records the content encoding on the URL's
 * record. When that encoding contains either of two resolved markers, it reads the whole stream
 * into memory, stores the measured text length in bodySize and returns an in-memory copy, so the
 * caller still gets every byte. Otherwise it sets bodySize to 0 and returns the original stream.
 * requestTimes is per-instance state that RequestTracker writes.
 */
package com.efs.sdk.net.data.collect;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.data.NetRecord;
import com.efs.sdk.net.data.RecordManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class StatCollector {
    Map<String, Long> requestTimes = new HashMap<>();

    /**
     * Also catches OutOfMemoryError from loading a large body. A null body and a failed read both
     * return 0, the same as an empty body.
     */
    static long computeBodySize(RequestInterceptor.RequestInfo request) {
        try {
            byte[] body = request.body();
            if (body != null) {
                return body.length;
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static InputStream intercept(String url, String contentEncoding, String transferEncoding, InputStream inputStream) {
        Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
        NetRecord record = RecordManager.getInstance().getRecord(url);
        record.contentEncoding = contentEncoding;
        // contains() matches a marker anywhere in the header value, so a list of several encodings
        // still matches.
        boolean isGzip = contentEncoding != null && (contentEncoding.contains(StringResolver.resolve("")) ||
                contentEncoding.contains(StringResolver.resolve("")));
        if (isGzip) {
            // This reads the original stream to its end without closing it, so the copy returned
            // below must stand in for it.
            ByteArrayOutputStream baos = readAndRecordBody(inputStream, record, transferEncoding);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            try {
                // Closing a ByteArrayOutputStream has no effect; the bytes are already copied into
                // bais.
                baos.close();
            } catch (IOException e) {
                Log.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
            }
            return bais;
        }
        // Non-matching encodings are not measured and report a body size of 0.
        record.bodySize = 0;
        return inputStream;
    }

    private static ByteArrayOutputStream readAndRecordBody(InputStream stream, NetRecord record, String transferEncoding) {
        // 1、先复制出来一份数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1. A read of 0 bytes just loops again.
        byte[] bytes = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = stream.read(bytes)) >= 0) {
                baos.write(bytes, 0, bytesRead);
            }
            baos.flush();

            // 2、读取 InputStream 中的数据，写入到 StringBuilder 中
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            BufferedReader reader;
            // 判断是否使用gzip解压缩
            if (StringResolver.resolve("").equals(transferEncoding)) {
                GZIPInputStream gis = new GZIPInputStream(bais);
                reader = new BufferedReader(new InputStreamReader(gis));
            } else {
                reader = new BufferedReader(new InputStreamReader(bais));
            }
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line terminator and "\n" is added back, so the size counts
                // re-encoded text rather than bytes on the wire. For example, "a\r\nb" (4 bytes)
                // becomes "a\nb\n" (4 bytes), and "ab" with no newline becomes "ab\n" (3 bytes).
                sb.append(line + "\n");
            }
            // 3、记录读取到的内容长度
            record.bodySize = sb.toString().getBytes().length;
        } catch (IOException e) {
            // On IOException, bodySize keeps its earlier value and the bytes copied so far are
            // still returned.
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return baos;
    }
}
