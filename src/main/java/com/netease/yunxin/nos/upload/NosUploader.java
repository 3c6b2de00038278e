/*
 * Uploads one local file to object storage in chunks, resuming from a server-side offset when an
 * upload context is given. upload() fills in the checksum and, if a context exists, asks each host
 * for the saved offset through tryHosts and requestWithRetry. It checks that offset, then hands
 * off to uploadChunks, which reads the file piece by piece and tries each host from LinkSelector
 * in turn through sendWithRetry and sendChunkOnce. The server's reply supplies the next offset and
 * a possibly new upload context, both kept in fields. The volatile cancelled flag is checked
 * between requests, and apart from the early null return, upload() passes its outcome to
 * reportResult.
 */
package com.netease.yunxin.nos.upload;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.yunxin.nos.error.UploadError;
import com.netease.yunxin.nos.model.JsonResponse;
import com.netease.yunxin.nos.model.UploadCallback2;
import com.netease.yunxin.nos.model.UploadParams;
import com.netease.yunxin.nos.model.UploadParams2;
import com.netease.yunxin.nos.model.UploadResult;
import com.netease.yunxin.nos.net.FileDigest;
import com.netease.yunxin.nos.net.HttpUtils2;
import com.netease.yunxin.nos.net.Logger2;
import com.netease.yunxin.nos.net.NosUtils;
import com.netease.yunxin.nos.net.RandomAccessFileReader;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.task.UploadConfig;
import com.netease.yunxin.nos.url.ChunkSize;
import com.netease.yunxin.nos.url.UrlBuilder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传器，负责一个文件的相关上传响应
 */
public class NosUploader {

    private static final String TAG = NosUtils.tagOf(NosUploader.class);

    /**
     * 上传回调
     */
    public UploadCallback2 callback;
    /**
     * Used only to read the network type recorded in stats.
     */
    protected Context context;

    /**
     * Sent as a request header on both offset queries and chunk uploads.
     */
    protected String token;
    protected String bucket;
    /**
     * Used to build every upload URL and to create the file reader.
     */
    protected String objectName;

    /**
     * 原始文件
     */
    protected File file;
    /**
     * 用户自定义数据
     */
    protected Object userData;
    /**
     * 服务器的上传Id
     */
    protected String uploadContext;
    /**
     * 上传请求连接
     */
    protected volatile HttpURLConnection requestConnection;
    /**
     * 上传数据连接
     */
    protected volatile HttpURLConnection uploadConnection;
    //是否取消上传
    protected volatile boolean cancelled = false;
    //保存上传的相关统计信息
    protected UploadParams stats;
    //保存上传相关的参数
    protected UploadParams2 options;

    /**
     * Offset to resume from; it is set only from the server's answer in upload(), so a fresh
     * upload starts at 0.
     */
    protected long uploadedBytes;

    /**
     * 创建一个文件上传器
     *
     * @param context       上下文
     * @param token         上传文件的令牌
     * @param bucket        上传的存储桶
     * @param objectName    上传的文件对象名
     * @param local         上传的本地文件
     * @param userData      用户自定义型数据
     * @param uploadContext 上传任务的Id，由服务器生成
     * @param options       其他一些上传相关参数
     */
    public NosUploader(Context context, String token, String bucket, String objectName,
                       File local, Object userData,
                       String uploadContext, UploadParams2 options) {
        this.context = context;
        this.token = token;
        this.bucket = bucket;
        this.objectName = objectName;
        this.file = local;
        this.userData = userData;
        this.uploadContext = uploadContext;
        // Each uploader gets its own stats object, while options is shared by reference and
        // upload() may write a computed checksum into it.
        this.stats = new UploadParams();
        this.options = options;
    }

    /**
     * 带重试的查询请求
     *
     * @param dataUrl 请求URL
     * @param headers 请求头
     * @return 返回的Json结果
     * @throws JSONException 数据异常
     */
    private JsonResponse requestWithRetry(String dataUrl, Map<String, String>
            headers) throws JSONException {
        // Repeats the query up to requestRetries times and returns the last response, or null if
        // cancellation or a retry limit of zero stops it before the first attempt.
        int retries = 0;
        int maxRetries = UploadConfig.getConfig().requestRetries;
        JsonResponse response = null;

        while (retries++ < maxRetries && !cancelled) {
            Logger2.debug(TAG, StringResolver.resolve("")
                    + dataUrl + StringResolver.resolve("") + retries);

            response = sendQuery(dataUrl, headers);
            if (response.code != HttpURLConnection.HTTP_OK) {
                // stats.state counts every non-200 query answer across all hosts.
                ++this.stats.state;
                // A 404 means the server has no record of this context, so retrying cannot help
                // and the loop stops at once.
                if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                    Logger2.debug(TAG, StringResolver.resolve(""));
                    break;
                }
                // Any other non-200 code is retried; for example, with requestRetries 3, three 503
                // replies return the third 503.
                continue;
            }

            Logger2.debug(TAG, StringResolver.resolve("")
                    + response.body.toString());
            break;
        }

        return response;
    }

    /**
     * 开始执行上传
     *
     * @return 返回上传结果
     */
    public final UploadResult upload() {
        // An uploader already cancelled returns null without invoking any callback.
        if (this.cancelled) {
            return null;
        }

        try {
            // Despite the field names, stats.objectName receives the network type and stats.token
            // the local IP.
            this.stats.objectName = NosUtils.getNetworkType3(this.context);
            this.stats.token = NosUtils.getLocalIp();
            if (TextUtils.isEmpty(this.options.checksum)) {
                // The MD5 is computed only when the caller gave no checksum, and it is stored back
                // into options so sendChunkOnce can send it as a header.
                this.options.checksum = FileDigest.computeMd5(file.getPath());
            }

            long startTime = System.currentTimeMillis();
            JsonResponse response;
            if (this.uploadContext != null && !this.uploadContext.equals("")) {
                // A non-empty context means a resumable upload, so the hosts are asked where the
                // previous attempt stopped.
                response = tryHosts(this.bucket, this.objectName, this.uploadContext, this.token);
                if (response.code == HttpURLConnection.HTTP_NOT_FOUND
                        || response.code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    // The server does not know this context, so it is dropped and the file is sent
                    // again from uploadedBytes, which is still 0 here.
                    this.uploadContext = null;
                } else if (response.code == HttpURLConnection.HTTP_OK) {
                    // On 200 the server's stored offset becomes the point from which chunk upload
                    // resumes.
                    this.uploadedBytes = response.body.getInt(StringResolver.resolve(""));
                    Logger2.info(TAG, StringResolver.resolve("") + this.uploadedBytes);
                } else {
                    // Any other query result ends the upload before any data is sent, reporting
                    // the server's code and JSON fields.
                    return reportResult(new UploadResult(this.userData, this.uploadContext,
                            response.code, NosUtils.getJsonString(response, StringResolver.resolve("")),
                            NosUtils.getJsonString(response, StringResolver.resolve("")), response.body.toString(), null));
                }
            }

            // 上传文件长度不合法
            if (this.uploadedBytes >= this.file.length() && this.file.length() != 0 || this.uploadedBytes < 0)  {
                // Reached when the resume offset is negative, or lies at or beyond the end of a
                // non-empty file; for example, an offset of 1000 on a 1000-byte file is rejected
                // with code 699.
                UploadError error = new UploadError(StringResolver.resolve("") + this.uploadedBytes
                        + StringResolver.resolve("") + this.file.length());
                UploadResult result = new UploadResult(this.userData, this.uploadContext, 699, "", "", null, error);
                reportResult(result);
                return result;
            }
            UploadConfig.getConfig();
            int chunkSize = ChunkSize.getChunkSize();
            // The chunk size from ChunkSize is only the starting size; uploadChunks doubles and
            // halves it as requests succeed or fail.
            response = uploadChunks(this.file, this.uploadedBytes, chunkSize,
                    this.bucket, this.objectName, this.token, this.uploadContext);
            if (response == null) {
                // uploadChunks returns null when nothing was sent, such as when a read fails
                // before the first request, so the result becomes a 500 with an empty body.
                response = new JsonResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, new JSONObject(), null);
            }

            long endTime = System.currentTimeMillis();
            // stats.lastModified holds the elapsed milliseconds of the query and chunk phases
            // together.
            this.stats.lastModified = endTime - startTime;

            // stats.chunkSize holds the final response code, which reportResult may overwrite with
            // 600 on cancel.
            this.stats.chunkSize = response.code;

            // 上传结束后返回的结果信息
            String rspBody = response.body == null ? "" : response.body.toString();

            return reportResult(new UploadResult(this.userData, this.uploadContext, response.code,
                    NosUtils.getJsonString(response, StringResolver.resolve("")),
                    NosUtils.getJsonString(response, StringResolver.resolve("")),
                    rspBody, null));

        } catch (Exception e) {
            // Any unexpected exception, such as a failed MD5 or an offset field missing from the
            // query reply, is reported as code 799.
            Logger2.errorWithException(TAG, StringResolver.resolve(""), e);
            UploadResult result = new UploadResult(this.userData, this.uploadContext, 799, "", "", null, e);
            reportResult(result);
            return result;
        }
    }

    /**
     * 上传数据块, 并接收服务器返回结果
     *
     * @param dataUrl 上传URL
     * @param data    数据
     * @return 返回结果
     */
    private JsonResponse sendChunkOnce(String dataUrl, byte[] data) {

        Logger2.debug(TAG, StringResolver.resolve(""));
        // 799 stays the reported code when the failure happens before a response status is read.
        int code = 799;
        InputStream is = null;

        try {
            this.uploadConnection = HttpUtils2.openConnection5(dataUrl, StringResolver.resolve(""));
            HttpUtils2.configureConnection(this.uploadConnection, StringResolver.resolve(""),
                    UploadConfig.getConfig().connectTimeout,
                    UploadConfig.getConfig().readTimeout,
                    NosFacade.getNosComponent().getUploadVerifyHost());

            int len = data.length;
            // For the method compared here, an empty body uses chunked streaming and a non-empty
            // one fixed-length streaming, so the body is not buffered in full by the connection.
            if (StringResolver.resolve("").equals(this.uploadConnection.getRequestMethod())) {
                if (len <= 0) {
                    this.uploadConnection.setChunkedStreamingMode(0);
                } else {
                    this.uploadConnection.setFixedLengthStreamingMode(len);
                }
            }
            // HTTPS连接且配置了校验主机时，额外设置对应的请求头
            boolean dynamic = this.uploadConnection != null && this.uploadConnection instanceof HttpsURLConnection;
            // The extra verify-host header is added only on HTTPS connections and only when a
            // verify host is configured.
            if (dynamic && !TextUtils.isEmpty(NosFacade.getNosComponent().getUploadVerifyHost())) {
                HttpUtils2.addHeader(uploadConnection, StringResolver.resolve(""), NosFacade.getNosComponent().getUploadVerifyHost());
            }

            HttpUtils2.addHeader(uploadConnection, StringResolver.resolve(""), this.token);
            if (this.options != null) {
                if (!TextUtils.isEmpty(options.contentType)) {
                    HttpUtils2.addHeader(uploadConnection, StringResolver.resolve(""), this.options.contentType);
                }
                if (!TextUtils.isEmpty(this.options.checksum)) {
                    HttpUtils2.addHeader(uploadConnection, StringResolver.resolve(""), this.options.checksum);
                }

                // Each caller-supplied header name is joined to a fixed prefix before being added,
                // so callers pass bare names.
                if (this.options.extraHeaders != null && this.options.extraHeaders.size() > 0) {
                    Map<String, String> cheaders = this.options.extraHeaders;
                    Set<String> keys = cheaders.keySet();
                    for (String k : keys) {
                        String h = StringResolver.resolve("").concat(String.valueOf(k));
                        String value = cheaders.get(k);
                        HttpUtils2.addHeader(this.uploadConnection, h, value);
                    }
                }
            }

            OutputStream out = this.uploadConnection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            try {
                dos.write(data);
                out.flush();
            } finally {
                // Closing the data stream completes the request body before the response code is
                // read.
                HttpUtils2.closeStream(dos);
            }

            // HttpURLConnection throws on getInputStream for error statuses, so a 403 or 500
            // reaches the catch below and is returned with its real code and an empty JSON body.
            code = this.uploadConnection.getResponseCode();
            is = this.uploadConnection.getInputStream();
            if (is != null) {
                String body = HttpUtils2.readStream(is);

                if (code == 200) {
                    Logger2.debug(TAG, StringResolver.resolve("") + body);
                } else {
                    Logger2.debug(TAG, StringResolver.resolve("") + code);
                }

                // A body that is not valid JSON throws here and is also returned through the
                // generic catch, keeping the already-read status code.
                return new JsonResponse(code, new JSONObject(body), null);
            }

            // 899 marks a response without a readable body stream.
            return new JsonResponse(899, null, null);
        } catch (SSLPeerUnverifiedException e) {
            Logger2.error(TAG, StringResolver.resolve("") + e.getMessage());
            // 1099 marks a failed certificate or host check; sendWithRetry does not retry it and
            // uploadChunks does not halve the chunk for it.
            return new JsonResponse(1099, new JSONObject(), e);
        } catch (Exception ex) {
            Logger2.errorWithException(TAG, StringResolver.resolve("")
                    + code, ex);
            return new JsonResponse(code, new JSONObject(), ex);
        } finally {
            HttpUtils2.closeInputStream(is);
            // The connection field is cleared after each chunk, so it refers to a connection only
            // while a request is in flight.
            this.uploadConnection.disconnect();
            this.uploadConnection = null;
        }
    }

    /**
     * 通知结果给外部观察者
     *
     * @param res 结果
     * @return 返回结果
     */
    private UploadResult reportResult(UploadResult res) {
        // Cancellation overrides whatever result was passed in: the caller always gets a 600
        // result and only onCancel fires.
        if (this.cancelled) {
            // stats.retryCount records the outcome: 0 for success, 1 for error, 2 for cancel.
            this.stats.retryCount = 2;
            this.stats.chunkSize = 600;
            res = new UploadResult(this.userData, this.uploadContext, 600,
                    "", "", StringResolver.resolve(""), null);
            this.callback.onCancel(res);
        } else if (res.code == 200 && res.exception == null) {
            this.stats.retryCount = 0;
            this.callback.onSuccess(res);
        } else {
            this.stats.retryCount = 1;
            this.callback.onError(res);
            // Codes 799, 899 and 500 make LinkSelector refresh its host list, so later uploads may
            // use other hosts.
            if (res.code == 799 || res.code == 899 || res.code == 500) {
                LinkSelector.getInstance().forceRefresh();
            }
            Logger2.warn(TAG, StringResolver.resolve("") + res.code);
        }

        return res;
    }

    /**
     * 从start处开始依次选择host分块上传文件
     */
    private JsonResponse uploadChunks(File file, long start, int initialChunkSize,
                                      String bucket, String objectName,
                                      String token, String uploadContext) {
        // Returns the last response received, or null if none was received; stops early on cancel,
        // 403, 520 or when no hosts are available.
        long length = file.length();
        this.stats.fileSize = length;
        Logger2.debug(TAG, StringResolver.resolve("") + length);
        // The context field is updated after each successful chunk, so upload() reports the newest
        // context.
        this.uploadContext = uploadContext;
        JsonResponse response = null;
        try {
            RandomAccessFileReader reader = NosUtils.createReader(file, objectName);
            int chunkSize = initialChunkSize;
            boolean hasMore = true;
            boolean halved = false;
            int chunkTimes = 0;

            // An empty file still gets exactly one request, since start and length are both 0 on
            // the first pass.
            while (hasMore && (start < length || start == 0 && length == 0) && !this.cancelled) {
                long remaining = length - start;
                // For example, with chunkSize 131072 and a 200000-byte file, the first chunk is
                // 131072 bytes; after it succeeds the size doubles to 262144, so the second read
                // is capped at the remaining 68928 bytes.
                int reqSize = (int) Math.min(chunkSize, remaining);
                byte[] data = reader.readBytes(start, reqSize);
                Logger2.debug(TAG, StringResolver.resolve("") + reqSize);

                // Hosts are fetched again for every chunk, so a refresh in LinkSelector takes
                // effect between chunks.
                String[] links = LinkSelector.getInstance().getLinks();
                if (links == null || links.length == 0) {
                    Logger2.error(TAG, StringResolver.resolve(""));
                    // 10000 marks that no upload host is available.
                    return new JsonResponse(10000, null, null);
                }

                int errorCount = 0;
                boolean hasChanged = false;
                // A chunk that fails on one host is retried, unchanged, on the next host at the
                // same offset.
                for (String linkUrl : links) {
                    // 最后一块数据
                    if (reqSize + start >= length) {
                        Logger2.debug(TAG, StringResolver.resolve(""));
                        // The flag tells the URL builder that this chunk reaches the end of the
                        // file; in the example above it is set for the 68928-byte chunk, since
                        // 131072 + 68928 equals 200000.
                        hasChanged = true;
                    }
                    this.stats.bucket = linkUrl;
                    String dataUrl = UrlBuilder.buildAndLogUploadUrl(linkUrl, bucket, objectName,
                            this.uploadContext, start, hasChanged);
                    Logger2.debug(TAG, StringResolver.resolve("") + linkUrl + bucket);

                    response = sendWithRetry(dataUrl, data);
                    if (this.cancelled) {
                        return response;
                    }

                    if (response.code == HttpURLConnection.HTTP_OK) {
                        // The next offset comes from the server's reply rather than start plus
                        // reqSize, so the server decides how much data it accepted.
                        start = response.body.getInt(StringResolver.resolve(""));
                        String newUploadContext = response.body.getString(StringResolver.resolve(""));
                        if (!newUploadContext.equals(this.uploadContext)) {
                            // Listeners are told of a new context before the field changes, so
                            // they can keep it for a later resume.
                            this.callback.onContextChanged(newUploadContext);
                        }
                        this.uploadContext = newUploadContext;
                        this.callback.onProgress(this.userData, start, length);
                        ++chunkTimes;

                        Logger2.debug(TAG, StringResolver.resolve("") + start
                                + StringResolver.resolve("") + length
                                + StringResolver.resolve("") + chunkTimes
                                + StringResolver.resolve(""));
                        if (start == 0 && length == 0) {
                            // Ends the loop for an empty file, since start and length would both
                            // stay 0 and the loop would otherwise repeat.
                            hasMore = false;
                        }

                        if (!halved) {
                            // Growth is capped at 0x100000 bytes; for example, 524288 doubles to
                            // 1048576 and then stays there.
                            chunkSize = Math.min(chunkSize * 2, 0x100000);
                        }
                        break;
                    }

                    if (response.code == 403) {
                        Logger2.warn(TAG, StringResolver.resolve("") + "***" +
                                StringResolver.resolve("") + start);
                        // A 403 ends the whole upload at once without trying other hosts.
                        return response;
                    }

                    if (response.code == 520) {
                        Logger2.warn(TAG, StringResolver.resolve(""));
                        return response;
                    }

                    // 记录错误次数
                    ++errorCount;

                    // errorCount resets for each chunk, so stats.errorCount shows only the
                    // failures of the latest chunk.
                    this.stats.errorCount = errorCount;
                    // 所有host都上传失败，设置提示并退出上传
                    if (errorCount >= links.length) {
                        Logger2.warn(TAG, StringResolver.resolve("") + start);
                        // Once every host has failed for this chunk, the outer loop stops and the
                        // last failure is returned.
                        hasMore = false;
                    }

                    Logger2.warn(TAG, StringResolver.resolve("") + errorCount);

                    // A certificate failure keeps the chunk size, since a smaller chunk cannot fix
                    // it.
                    if (response.code != 1099) {
                        if (!halved) {
                            // 分块减半，但不小于初始分块大小
                            chunkSize = Math.max(chunkSize / 2, initialChunkSize);
                            // 分块大小改变后重新读取数据
                            reqSize = (int) Math.min(chunkSize, remaining);
                            // The chunk is read again at the new size from the same offset before
                            // it goes to the next host; the halved flag stops further halving and
                            // all later doubling for the rest of this upload.
                            data = reader.readBytes(start, reqSize);
                            halved = true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Read or JSON errors end the upload and return whatever response was last received,
            // possibly null.
            Logger2.errorWithException(TAG, StringResolver.resolve(""), e);
        }

        return response;
    }

    /**
     * 进行查询信息请求
     *
     * @param dataUrl 请求服务器URL
     * @param headers 请求头
     * @return 返回结果
     */
    private JsonResponse sendQuery(String dataUrl, Map<String, String> headers) {
        InputStream is = null;
        // 799 stays the reported code if the connection fails before a status is read.
        int code = 799;

        try {
            this.requestConnection = HttpUtils2.openConnection5(dataUrl, StringResolver.resolve(""));
            HttpUtils2.configureConnection(this.requestConnection, StringResolver.resolve(""),
                    UploadConfig.getConfig().connectTimeout,
                    UploadConfig.getConfig().readTimeout, null);

            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    HttpUtils2.addHeader(this.requestConnection, key, headers.get(key));
                }
            }

            // Error statuses make getInputStream throw, so a 404 returns through the catch with
            // code 404 and an empty JSON body, which the callers depend on.
            code = this.requestConnection.getResponseCode();
            is = this.requestConnection.getInputStream();
            if (is != null) {
                String body = HttpUtils2.readStream(is);
                Logger2.debug(TAG, StringResolver.resolve("") + code +
                        StringResolver.resolve("") + body);
                return new JsonResponse(code, new JSONObject(body), null);
            }

            return new JsonResponse(899, new JSONObject(), null);
        } catch (Exception ex) {
            Logger2.errorWithException(TAG, StringResolver.resolve("")
                    + code, ex);
            return new JsonResponse(code, new JSONObject(), ex);
        } finally {
            HttpUtils2.closeInputStream(is);
            // Clearing the field after each query means requestConnection refers to a connection
            // only while a query runs.
            this.requestConnection.disconnect();
            this.requestConnection = null;
        }
    }

    /**
     * 依次向各个host查询断点信息
     */
    private JsonResponse tryHosts(String bucket, String objectName,
                                  String uploadContext, String token) {

        // Uses the same host list as chunk upload; if it is empty the result is 10000, which
        // upload() reports as an error.
        String[] hosts = LinkSelector.getInstance().getLinks();
        if (hosts == null || hosts.length == 0) {
            Logger2.error(TAG, StringResolver.resolve(""));
            return new JsonResponse(10000, null, null);
        }

        Logger2.debug(TAG, StringResolver.resolve("") + Arrays.toString(hosts));

        HashMap<String, String> headers = new HashMap<String, String>();
        // Only the token header is sent on offset queries.
        headers.put(StringResolver.resolve(""), token);

        JsonResponse response = null;
        try {
            for (String host : hosts) {
                String dataUrl = UrlBuilder.buildUploadUrl(host, bucket, objectName, uploadContext);
                Logger2.debug(TAG, StringResolver.resolve("") + dataUrl);

                response = requestWithRetry(dataUrl, headers);
                if (cancelled) {
                    break;
                }
                // Hosts are tried in order until one answers 200 or 404; otherwise the last host's
                // response is returned.
                if (response.code == HttpURLConnection.HTTP_OK ||
                        response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                    break;
                }
            }

        } catch (Exception e) {
            Logger2.errorWithException(TAG, StringResolver.resolve(""), e);
            if (response == null) {
                // An exception before any response exists yields 500, which reportResult treats as
                // a reason to refresh hosts.
                response = new JsonResponse(500, new JSONObject(), null);
            }
        }

        return response;
    }

    /**
     * 带重试地上传一个数据块
     */
    private JsonResponse sendWithRetry(String dataUrl, byte[] data) {
        int retries = 0;
        int retryCode = -1;
        // Returns the last response, or null if cancelled before the first attempt or if
        // sendRetries is zero or less.
        int maxRetries = UploadConfig.getConfig().sendRetries;
        JsonResponse response = null;
        Logger2.debug(TAG, StringResolver.resolve("") + maxRetries);
        // The label lets the listed codes leave the retry loop straight from inside the switch.
        finish:
        while (retries++ < maxRetries) {
            try {
                if (this.cancelled) {
                    break;
                }

                Logger2.debug(TAG, StringResolver.resolve("")
                        + dataUrl + StringResolver.resolve("")
                        + data.length + StringResolver.resolve("") + retries);

                response = sendChunkOnce(dataUrl, data);
                if (this.cancelled) {
                    break;
                }
                switch (response.code) {
                    case HttpURLConnection.HTTP_OK:
                        Logger2.debug(TAG, StringResolver.resolve("") + response.toString()
                                + StringResolver.resolve("") + retries);
                        // When the reply carries both checked fields, the retryCode value taken
                        // from it decides whether the 200 is final.
                        if (response.body != null && response.body.has(StringResolver.resolve(""))
                                && response.body.has(StringResolver.resolve(""))) {
                            retryCode = response.body.getInt(StringResolver.resolve(""));
                            Logger2.debug(TAG, StringResolver.resolve("") + context
                                    + StringResolver.resolve("") + retryCode);
                        }
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    case 520:
                    case 1099:
                        // 403, 500, 520 and 1099 stop retrying on this host, leaving uploadChunks
                        // to decide what happens next.
                        break finish;
                    case 799:
                        // Connection failures (799) and missing bodies (899) are retried on the
                        // same host; the negative value never meets the exit test below.
                        retryCode = -4;
                        break;
                    case 899:
                        retryCode = -5;
                        break;
                    default:
                        break;
                }

                // Only a positive value from a 200 reply ends retrying early; every other case
                // loops again until sendRetries is used up.
                if (retryCode > 0) {
                    Logger2.debug(TAG, StringResolver.resolve("") + retryCode);
                    break;
                }

                // stats.progressPercent counts the chunk attempts that did not end the loop.
                ++this.stats.progressPercent;

            } catch (Exception ex) {
                Logger2.errorWithException(TAG, StringResolver.resolve(""), ex);
                // An exception stops retrying and returns the previous response, possibly null.
                break;
            }
        }

        return response;
    }

}
