/*
 * Uploads a local file to object storage in resumable chunks and reports progress and outcome to a
 * CallbackHandler. upload() runs on the caller's thread. If a saved upload context exists, it
 * first asks the servers (tryHosts, requestWithRetry, sendRequest) for the stored offset. It then
 * hands off to uploadChunks, which posts each chunk to the addresses from LbsRefresher through
 * uploadWithRetry and postChunk. cancel() may run on another thread: the volatile flags and
 * connection fields let it abort requests in flight, and notifyResult turns any later outcome into
 * a cancellation. setListener must be called before upload or cancel, because notifyResult calls
 * the listener without a null check.
 */
package com.netease.nimlib.storage.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.config.ServerAddressHelper;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.thumbnail.HttpUtils2;
import com.netease.nimlib.storage.LbsConfig;
import com.netease.nimlib.network.http.storage.exception.UploadException;
import com.netease.nimlib.transfer.model.CallbackHandler;
import com.netease.nimlib.transfer.model.HeaderProvider;
import com.netease.nimlib.transfer.model.HttpResponse2;
import com.netease.nimlib.transfer.model.TransferConfig;
import com.netease.nimlib.transfer.model.UploadResult;
import com.netease.nimlib.transfer.url.UrlBuilder;
import com.netease.nimlib.transfer.util.NetworkUtils;
import com.netease.nimlib.transfer.util.SeekableFile;
import com.netease.nimlib.util.Md5Utils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChunkUploadTask {
    private static final String logTag = NetworkUtils.buildTag(ChunkUploadTask.class);

    protected Context context;
    protected String token;
    protected String bucket;
    protected String objectName;
    protected File file;
    protected Object requestTag;

    /**
     * Connection held by postChunk while a chunk is being sent. It is volatile so that cancel() on
     * another thread can see it and disconnect it, and postChunk clears it when the request ends.
     */
    protected volatile HttpURLConnection byteConnection;
    /**
     * Connection held by sendRequest during a context status query, shared with cancel() in the
     * same way as byteConnection.
     */
    protected volatile HttpURLConnection paramConnection;
    /**
     * Set only by cancel(). Every loop and notifyResult check it, so work stops and the outcome is
     * reported as a cancellation.
     */
    protected volatile boolean cancelled = false;
    /**
     * Set by upload() as soon as it starts. cancel() sends its own notification only while this is
     * still false, so a cancel before upload begins is reported once from cancel(), and a later
     * cancel is reported by upload's own notifyResult.
     */
    protected volatile boolean finished = false;

    private CallbackHandler listener;

    /**
     * Server-issued upload context. Null or empty starts a new upload. Each accepted chunk
     * replaces it with the value the server returns.
     */
    protected String uploadContext;
    /**
     * Byte position where the next chunk starts. It stays 0 unless the context query returns a
     * stored offset.
     */
    protected long offset;
    /**
     * Collects transfer metrics through setters whose names don't always match the value stored;
     * for example, setTotalSize receives elapsed milliseconds.
     */
    protected TransferConfig stats;
    protected HeaderProvider headerProvider;

    /**
     * uploadContext may be null to start fresh. upload() reads headerProvider without a null
     * check, so it must be non-null for upload(), although postChunk tolerates null.
     */
    public ChunkUploadTask(Context context, String token, String bucket, String objectName, File file, Object requestTag, String uploadContext, HeaderProvider headerProvider) {
        this.context = context;
        this.token = token;
        this.bucket = bucket;
        this.objectName = objectName;
        this.file = file;
        this.requestTag = requestTag;
        this.uploadContext = uploadContext;
        this.stats = new TransferConfig();
        this.headerProvider = headerProvider;
    }

    /**
     * Disconnecting from another thread makes a blocking read or write in the upload thread fail,
     * so its retry loops reach their cancelled checks.
     */
    private void disconnectConnections() {
        if (paramConnection != null) {
            paramConnection.disconnect();
        }
        if (byteConnection != null) {
            byteConnection.disconnect();
        }
    }

    public void setListener(CallbackHandler listener) {
        this.listener = listener;
    }

    /**
     * Returns the same result that is passed to the listener. Returns null without notifying if
     * cancel() already ran.
     */
    public UploadResult upload() {
        finished = true;
        if(cancelled) {
            return null;
        }
        try {
            stats.setStatus(NetworkUtils.getNetworkType2(context));
            stats.setUrl(NetworkUtils.getLocalIpAddress());
            // 如果没有checksum，则生成
            if (TextUtils.isEmpty(headerProvider.getChecksum())) {
                // The checksum is an MD5 of the whole file, computed once and stored on
                // headerProvider so that postChunk can send it with every chunk.
                String checksum = Md5Utils.md5File(file.getPath());
                headerProvider.setChecksum(checksum);
            }
            long start = System.currentTimeMillis();
            HttpResponse2 httpResponse2 = null;
            // 如果有context，则验证其有效性
            if (!TextUtils.isEmpty(uploadContext)) {
                // The query has three outcomes. 400 or 404 means the context is unusable, so it is
                // dropped and the upload restarts at offset 0. Any other non-200 code is reported
                // as the final result. 200 supplies the resume offset: a stored offset of 4096
                // makes the first chunk start at byte 4096.
                httpResponse2 = tryHosts(context, this.bucket, this.objectName, this.uploadContext, token);
                if (httpResponse2.getCode() != 404 && httpResponse2.getCode() != 400) {
                    if (httpResponse2.getCode() != 200) {
                        return notifyResult(new UploadResult(requestTag,
                                uploadContext,
                                httpResponse2.getCode(),
                                NetworkUtils.getJsonString(httpResponse2, StringResolver.resolve("")),
                                NetworkUtils.getJsonString(httpResponse2, StringResolver.resolve("")),
                                httpResponse2.getJson().toString(),
                                null));
                    } else {
                        offset = httpResponse2.getJson().getInt(StringResolver.resolve(""));
                        Logger2.logMessage(StringResolver.resolve("") + offset);
                    }
                } else {
                    uploadContext = null;
                }
            }

            UploadResult result;
            // Rejects a stored offset that is negative, or at or past the end of a non-empty file,
            // with code 699. For example, a 1000-byte file with offset 1000 fails here. An empty
            // file with offset 0 passes so that one zero-length chunk can be sent.
            if ((offset >= file.length() && file.length() != 0) || offset < 0) {
                result = new UploadResult(requestTag, uploadContext, 699, "", "", null, new UploadException(StringResolver.resolve("") + offset + StringResolver.resolve("") + file.length()));
                notifyResult(result);
                return result;
            }
            // The configured chunk size is the starting size and also the lower bound when
            // uploadChunks shrinks chunks.
            httpResponse2 = uploadChunks(context, file, offset, LbsConfig.getInstance().getChunkSize(), this.bucket, this.objectName, token, uploadContext);
            if (httpResponse2 == null) {
                // A null response, for example when uploadChunks failed before any request,
                // becomes 500. notifyResult treats 500 as an error and asks LbsRefresher to
                // refresh.
                httpResponse2 = new HttpResponse2(500, new JSONObject(), null);
            }
            long end = System.currentTimeMillis();
            // The elapsed time covers the context query and all chunks.
            stats.setTotalSize(end - start);
            stats.setLimit(httpResponse2.getCode());
            // 对响应的回调
            String json = httpResponse2.getJson() == null ? "" : httpResponse2.getJson().toString();
            result = new UploadResult(requestTag, uploadContext, httpResponse2.getCode(), NetworkUtils.getJsonString(httpResponse2, StringResolver.resolve("")), NetworkUtils.getJsonString(httpResponse2, StringResolver.resolve("")), json, null);
            return notifyResult(result);
        } catch (Exception e) {
            Logger2.error(logTag, StringResolver.resolve(""), e);

            // Any exception becomes code 799, which notifyResult counts among the codes that
            // trigger an address refresh.
            UploadResult result = new UploadResult(requestTag, uploadContext, 799, "", "", null, e);
            notifyResult(result);
            return result;
        }
    }

    /**
     * The flag is set before disconnecting so that the failure caused by the disconnect is seen by
     * the upload thread as a cancellation, not retried.
     */
    public void cancel() {
        Logger2.info(logTag, StringResolver.resolve(""));

        cancelled = true;
        disconnectConnections();
        if(!finished) {
            notifyResult(null);
            finished = true;
        }
    }

    /**
     * Once cancelled, any incoming result, including the null passed from cancel(), is replaced by
     * a 600 cancellation result. Success needs code 200 and no attached error. Result types
     * recorded are 0 for success, 1 for error and 2 for cancelled. The returned value is the
     * possibly replaced result.
     */
    private UploadResult notifyResult(UploadResult result) {
        if(cancelled) {
            stats.setResultType(2);
            stats.setLimit(600);
            result = new UploadResult(requestTag, uploadContext, 600, "", "", StringResolver.resolve(""), null);
            listener.onCancelled(result);
        } else if(result.getCode() == 200 && result.getError() == null) {
            stats.setResultType(0);
            listener.onSuccess(result);
        } else {
            stats.setResultType(1);
            listener.onError(result);

            if(result.getCode() == 799 || result.getCode() == 899 || result.getCode() == 500) {
                // Codes 799, 899 and 500 suggest an unreachable or failing server, so the address
                // list is refreshed if LbsRefresher finds it stale.
                LbsRefresher.getInstance().refreshIfStale();
            }

            Logger2.error(logTag, StringResolver.resolve("") + result.getCode());
        }

        return result;
    }

    // 分块上传文件，依次尝试各服务器地址
    private HttpResponse2 uploadChunks(Context context,
                                      File file,
                                      long offset,
                                      int chunkSize,
                                      String bucket,
                                      String objectName,
                                      String token,
                                      String originContext)
    {
        // Each pass of the outer loop reads one chunk at offset and tries the server addresses in
        // order until one accepts it. The server's reply supplies the next offset and context. The
        // loop ends when the offset reaches the file length, on cancellation, when no address
        // exists, or when every host fails one chunk. It returns early on 403 or 520. The last
        // response is returned, or null if an exception came before any request.
        long totalBytes = file.length();
        // setOffset receives the total file length here, not the current offset.
        stats.setOffset(totalBytes);
        Logger2.info(logTag, StringResolver.resolve("") + totalBytes);
        // The field becomes the one context value used in URLs and replaced after each accepted
        // chunk.
        this.uploadContext = originContext;

        HttpResponse2 result = null;

        try {
            SeekableFile seekableFile = NetworkUtils.openFile(context, file, objectName);
            int currentChunkSize = chunkSize;

            // Counts accepted chunks and is used only for logging.
            int retryCount = 0;
            // 块大小一旦减小过，之后不再调整
            boolean reduced = false;

            boolean continueFlag = true;
            do {
                // The clause for offset 0 and length 0 lets an empty file send one zero-length
                // chunk. continueFlag is cleared after that chunk succeeds, so the loop ends.
                if (continueFlag && (offset < totalBytes || (offset == 0 && totalBytes == 0))
                        && !cancelled) {
                    long bytesLeft = totalBytes - offset;
                    // With a 65536-byte chunk size, a 100000-byte file and offset 65536, bytesLeft
                    // is 34464, so the chunk holds 34464 bytes and is the last partition.
                    int bytesToRead = (int) Math.min(currentChunkSize, bytesLeft);
                    byte[] chunk = seekableFile.readChunk(offset, bytesToRead);
                    Logger2.info(logTag, StringResolver.resolve("") + bytesToRead);
                    // Addresses are fetched again for every chunk, so a refresh made during the
                    // upload applies to the next chunk.
                    String[] address = LbsRefresher.getInstance().getServerAddresses();

                    if (address == null || address.length == 0) {
                        Logger2.warn(logTag, StringResolver.resolve(""));
                        // Code 10000 marks that no server address was available.
                        result = new HttpResponse2(10000, null, null);
                        break;
                    }

                    boolean lastPartitionUpload = false;
                    int failedHosts = 0;
                    // Failover across hosts happens here, while uploadWithRetry repeats requests
                    // to a single host. A failed host leaves offset unchanged, so the next host
                    // receives the same bytes.
                    for (String request : address) {
                        // 当前块是否为最后一块
                        if (bytesToRead + offset >= totalBytes) {
                            Logger2.info(logTag, StringResolver.resolve(""));
                            lastPartitionUpload = true;
                        }
                        stats.setToken(request);
                        String urlParams = UrlBuilder.buildLoggedUrl(request, bucket, objectName, this.uploadContext, offset, lastPartitionUpload);
                        Logger2.info(logTag, StringResolver.resolve("") + request + bucket);
                        result = uploadWithRetry(urlParams, chunk);
                        if (cancelled) {
                            break;
                        }

                        if (result.getCode() == 200) {
                            // The server's offset is used, not offset plus bytesToRead, so the
                            // server decides how much has been stored.
                            offset = result.getJson().getInt(StringResolver.resolve(""));
                            String newContext = result.getJson().getString(StringResolver.resolve(""));
                            if (!newContext.equals(this.uploadContext)) {
                                // The new context is reported before it is stored, so the listener
                                // can keep it for a later resume via the constructor.
                                this.listener.onUploadContextChanged(requestTag, this.uploadContext, newContext);
                            }
                            this.uploadContext = newContext;
                            this.listener.onProgress(requestTag, offset, totalBytes);
                            retryCount++;
                            Logger2.info(logTag, StringResolver.resolve("") + offset + StringResolver.resolve("") + totalBytes + StringResolver.resolve("") + retryCount + StringResolver.resolve(""));
                            if (offset == 0 && totalBytes == 0) continueFlag = false;
                            if (!reduced) {
                                // 上传成功，块大小加倍（最大1MB）
                                currentChunkSize = Math.min(currentChunkSize * 2, 1024 * 1024);
                            }
                            break;
                        } else {
                            // 403 and 520 end the whole upload at once, without trying other
                            // hosts.
                            if (result.getCode() == 403) {
                                Logger2.error(logTag, StringResolver.resolve("") + StringResolver.resolve("") + offset);
                                return result;
                            } else if (result.getCode() == 520) {
                                Logger2.error(logTag, StringResolver.resolve(""));
                                return result;
                            } else {
                                failedHosts++;
                                stats.setPriority(failedHosts);
                            }

                            // When every host has failed this chunk, clearing continueFlag makes
                            // the outer loop stop, and the last host's failure is returned.
                            if (failedHosts >= address.length) {
                                Logger2.error(logTag, StringResolver.resolve("") + offset);
                                continueFlag = false;
                            }

                            Logger2.error(logTag, StringResolver.resolve("") + failedHosts);

                            // Code 1099 comes from postChunk on TLS peer verification failure, and
                            // it leaves the chunk size alone.
                            if (result.getCode() != 1099) {
                                if (!reduced) {
                                    // 上传数据大小减少一半
                                    currentChunkSize = Math.max(currentChunkSize / 2, chunkSize);
                                    bytesToRead = (int) Math.min(currentChunkSize, bytesLeft);
                                    // 将缓存空间减小以容纳此块
                                    chunk = seekableFile.readChunk(offset, bytesToRead);
                                    reduced = true;
                                }
                            }
                        }
                    }
                } else {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            // File read or JSON errors end the loop, and the last response, possibly null, is
            // returned.
            Logger2.error(logTag, StringResolver.resolve(""), e);
        }
        return result;
    }

    // 发送一个数据块
    private HttpResponse2 postChunk(String urlParams, byte[] chunk) {
        Logger2.info(logTag, StringResolver.resolve(""));
        // 799 stays as the code when a failure happens before any HTTP status has been read.
        int code = 799;
        HttpResponse2 response = null;
        InputStream is = null;
        String responseStream;
        JSONObject jsonObject;
        try {
            byteConnection = HttpUtils2.openConnection4(urlParams, StringResolver.resolve(""));
            HttpUtils2.setupConnection(byteConnection,
                    StringResolver.resolve(""),
                    LbsConfig.getInstance().getConnectTimeout(),
                    LbsConfig.getInstance().getReadTimeout(),
                    ServerAddressHelper.getNosUpload());
            HttpUtils2.setStreamingLength(byteConnection, chunk.length);
            // The extra header carrying the configured upload host is added only on HTTPS
            // connections and only when that host is set.
            if (HttpUtils2.isHttps(byteConnection) && !TextUtils.isEmpty(ServerAddressHelper.getNosUpload())) {
                HttpUtils2.addHeader(byteConnection, StringResolver.resolve(""), ServerAddressHelper.getNosUpload());
            }
            HttpUtils2.addHeader(byteConnection, StringResolver.resolve(""), token);

            if (headerProvider != null) {
                if (!TextUtils.isEmpty(headerProvider.getAppKey())) {
                    HttpUtils2.addHeader(byteConnection, StringResolver.resolve(""), headerProvider.getAppKey());
                } else {
                    // When headerProvider has no app key, a fixed fallback value is sent in its
                    // place.
                    HttpUtils2.addHeader(byteConnection, StringResolver.resolve(""), StringResolver.resolve(""));
                }

                if (!TextUtils.isEmpty(headerProvider.getChecksum())) {
                    HttpUtils2.addHeader(byteConnection, StringResolver.resolve(""), headerProvider.getChecksum());
                }

                if (headerProvider.getExtraHeaders() != null && headerProvider.getExtraHeaders().size() > 0) {
                    Map<String, String> extraHeaders = headerProvider.getExtraHeaders();
                    Set<String> keys = extraHeaders.keySet();
                    for (String key : keys) {
                        // Each extra header name gets a fixed prefix before it is sent.
                        HttpUtils2.addHeader(byteConnection, StringResolver.resolve("") + key, extraHeaders.get(key));
                    }
                }
            }

            HttpUtils2.writeBody(byteConnection, chunk);
            // For statuses of 400 or more, HttpURLConnection's getInputStream throws. The catch
            // branch then keeps the status, so a 403 becomes HttpResponse2(403, empty JSON,
            // exception) and callers still branch on 403.
            code = byteConnection.getResponseCode();
            is = byteConnection.getInputStream();
            if (is != null) {
                responseStream = HttpUtils2.readStreamToString(is);
                if (code == 200) {
                    Logger2.info(logTag, StringResolver.resolve("") + responseStream);
                } else {
                    Logger2.info(logTag, StringResolver.resolve("") + code);
                }
                // A body that is not JSON throws here, and the response keeps the status code with
                // empty JSON.
                jsonObject = new JSONObject(responseStream);
                response = new HttpResponse2(code, jsonObject, null);
            } else {
                response = new HttpResponse2(899, null, null);
            }
        } catch (SSLPeerUnverifiedException e) {
            Logger2.warn(logTag, StringResolver.resolve("") + e.getMessage());
            response = new HttpResponse2(1099, new JSONObject(), e);
        }catch (Exception e) {
            Logger2.error(logTag, StringResolver.resolve("") + code, e);
            response = new HttpResponse2(code, new JSONObject(), e);
        } finally {
            HttpUtils2.closeInputStream(is);
            // The field is cleared after use so that a later cancel() does not disconnect a
            // finished connection.
            byteConnection.disconnect();
            byteConnection = null;
        }

        return response;
    }

    // 发送带请求头的请求并解析JSON响应
    private HttpResponse2 sendRequest(String urlStr, Map<String, String> params) {
        // Follows postChunk's pattern on paramConnection for the context status query. The headers
        // come from params, which hold the token. There is no body, and a missing stream gives 899
        // with empty JSON.
        int code = 799;
        String responseStream;
        HttpResponse2 response = null;
        InputStream is = null;
        JSONObject jsonObject;
        try {
            paramConnection = HttpUtils2.openConnection4(urlStr, StringResolver.resolve(""));
            HttpUtils2.setupConnection(paramConnection,
                    StringResolver.resolve(""),
                    LbsConfig.getInstance().getConnectTimeout(),
                    LbsConfig.getInstance().getReadTimeout(),
                    null);

            HttpUtils2.addHeaders(paramConnection, params);

            code = paramConnection.getResponseCode();
            is = paramConnection.getInputStream();
            if (is != null) {
                responseStream = HttpUtils2.readStreamToString(is);
                Logger2.info(logTag, StringResolver.resolve("") + code + StringResolver.resolve("") + responseStream);
                jsonObject = new JSONObject(responseStream);
                response = new HttpResponse2(code, jsonObject, null);
            } else {
                response = new HttpResponse2(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            Logger2.error(logTag, StringResolver.resolve("") + code, e);
            response = new HttpResponse2(code, new JSONObject(), e);
        } finally {
            HttpUtils2.closeInputStream(is);
            paramConnection.disconnect();
            paramConnection = null;
        }
        return response;
    }

    // 带重试地上传一个数据块
    private HttpResponse2 uploadWithRetry(String urlParams, byte[] chunk) {
        // Sends the same chunk to one URL up to getRetryCount times. It returns at once on 403,
        // 500, 520 or 1099. On 200 it stops only if the reply has both expected fields and the
        // integer read from it is positive; otherwise it tries again. -4 (for 799) and -5 (for
        // 899) keep the loop going. For example, with three retries, a 799 followed by an accepted
        // 200 ends after two attempts.
        int count = 0;
        int retries = LbsConfig.getInstance().getRetryCount();
        Logger2.info(logTag, StringResolver.resolve("") + retries);
        int retryCount = -1;
        HttpResponse2 response = null;
        while (count++ < retries) {
            try {
                if (cancelled) {
                    break;
                }

                Logger2.info(logTag, StringResolver.resolve("") + urlParams + StringResolver.resolve("") + chunk.length + StringResolver.resolve("") + count);
                response = postChunk(urlParams, chunk);
                if (cancelled) {
                    break;
                }

                switch (response.getCode()) {
                    case 200:
                        Logger2.info(logTag, StringResolver.resolve("") + response.toString() + StringResolver.resolve("") + count);
                        JSONObject jsonObject = response.getJson();
                        if (jsonObject != null && jsonObject.has(StringResolver.resolve("")) && jsonObject.has(StringResolver.resolve(""))) {
                            retryCount = response.getJson().getInt(StringResolver.resolve(""));
                            Logger2.info(logTag, StringResolver.resolve("") + context + StringResolver.resolve("") + retryCount);
                        }
                        break;
                    case 403:
                    case 500:
                    case 520:
                        return response;
                    case 799:
                        retryCount = -4;
                        break;
                    case 899:
                        retryCount = -5;
                        break;
                    case 1099:
                        return response;
                }

                if (retryCount > 0) {
                    Logger2.info(logTag, StringResolver.resolve("") + retryCount);
                    break;
                }

                // Adds one to the value stored by setStatus at the start of upload for each
                // attempt that did not end the loop.
                stats.setStatus(stats.getStatus() + 1);
            } catch (Exception e) {
                Logger2.error(logTag, StringResolver.resolve(""), e);
                break;
            }
        }

        return response;
    }

    private HttpResponse2 tryHosts(Context context,
                                     String bucket,
                                     String object,
                                     String context_id,
                                     String token) {
        // Queries the context on each host in turn until one answers 200 or 404. Any other code
        // moves on to the next host, and the last host's response is returned. Code 10000 is
        // returned when there are no hosts.
        String[] hosts = LbsRefresher.getInstance().getServerAddresses();
        if (hosts == null || hosts.length == 0) {
            Logger2.warn(logTag, StringResolver.resolve(""));
            return new HttpResponse2(10000, null, null);
        }

        Logger2.info(logTag, StringResolver.resolve("") + Arrays.toString(hosts));

        String urlStr;
        HttpResponse2 response = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put(StringResolver.resolve(""), token);
            for (String host : hosts) {
                urlStr = UrlBuilder.buildUrl(host, bucket, object, context_id);
                Logger2.info(logTag, StringResolver.resolve("") + urlStr);
                response = requestWithRetry(urlStr, context, params);
                if (cancelled) {
                    break;
                }

                if (response.getCode() == 200
                        || (response.getCode() == 404)) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.error(logTag, StringResolver.resolve(""), e);
            // A 500 is substituted only when no host has produced a response yet, so an earlier
            // real response is kept.
            if (response == null) response = new HttpResponse2(500, new JSONObject(), null);
        }

        return response;
    }

    private HttpResponse2 requestWithRetry(String urlStr, Context context, Map<String, String> params) throws JSONException {
        // Repeats the query up to getHostRetryCount times and stops on 200 or 404. Each non-200
        // attempt adds one to the flags counter in stats. For example, with two retries and two
        // 500 replies, flags rise by 2 and the second 500 is returned.
        int count = 0;
        int retries = LbsConfig.getInstance().getHostRetryCount();
        HttpResponse2 response = null;
        String responseString;
        JSONObject jsonObject;
        while (count++ < retries) {
            if (cancelled) {
                break;
            }

            Logger2.info(logTag, StringResolver.resolve("") + urlStr + StringResolver.resolve("") + count);
            response = sendRequest(urlStr, params);
            if (response.getCode() == 200) {
                jsonObject = response.getJson();
                responseString = jsonObject.toString();
                Logger2.info(logTag, StringResolver.resolve("") + responseString);
                break;
            }

            stats.setFlags(stats.getFlags() + 1);

            if (response.getCode() == 404) {
                Logger2.info(logTag, StringResolver.resolve(""));
                break;
            }
        }
        return response;
    }
}
