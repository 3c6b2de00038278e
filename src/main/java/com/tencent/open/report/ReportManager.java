/*
 * Collects two kinds of telemetry, caller-supplied operation reports and per-request CGI timing
 * records, buffers each kind in its own in-memory list, and uploads each list in batches.
 * addReport and addCgiReport first sample each event, then build a Bundle of device and network
 * attributes on an executor and append it to the matching list. The batch is sent at once when the
 * list reaches a configured size or the caller asks for immediacy; otherwise one delayed handler
 * message flushes it after a timeout. Each flush merges entries persisted by ReportCache into the
 * list, retries the upload, then clears the persisted copy on success or saves the list on
 * failure. sendRequest is a separate fire-and-forget HTTP helper with its own retry loop.
 */
package com.tencent.open.report;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.AppContext;
import com.tencent.open.utils.ConfigStore;
import com.tencent.open.utils.DataUtils;
import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.ThreadUtils2;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报管理类。
 *
 * 控制策略：
 * a 从配置中心获取数据来控制是否需要上报数据
 * b 从配置中心获取各分类的缓存上限阀值，超过上限阀值时，不管等待时间多久，直接发送数据，否则需要等待了一定时间才可发送
 */
public class ReportManager {
    /**
     * Lazily created by getInstance under the class lock; the private constructor is only called
     * from there, so one handler thread exists per process.
     */
    protected static ReportManager instance;

    // 当前handler消息类型：上报CGI数据
    private static final int REPORT_CGI_DATA = 1000;
    // 当前handler消息类型：上报operation数据
    private static final int REPORT_USER_OPERATION = 1001;

    /**
     * Started once in the constructor and never quit; its looper only delivers the delayed flush
     * messages, while the uploads themselves run on the executors.
     */
    protected HandlerThread handlerThread = null;

    /**
     * Stays null if the thread is not alive or has no looper when the constructor runs; addReport
     * and addCgiReport call it from their runnables, where a failure lands in their catch blocks.
     */
    protected Handler handler;

    /**
     * Shared by both sampling branches of shouldReport; nextInt(100) yields 0 to 99, so a rate of
     * 100 always passes and a rate of 0 never does.
     */
    protected Random random = new Random();

    // 内存缓存用户operation上报的数据
    protected List<Serializable> reports = Collections.synchronizedList(new ArrayList<Serializable>());
    // 内存缓存CGI上报的数据
    protected List<Serializable> cgiReports = Collections.synchronizedList(new ArrayList<Serializable>());

    // 使用线程池
    protected Executor reportExecutor = ThreadUtils2.getExecutor();

    /**
     * Builds CGI records and runs CGI flushes, while reportExecutor handles operation reports;
     * both come from the same ThreadUtils2 call, and the synchronized lists keep appends from
     * these threads consistent with the flush threads.
     */
    protected Executor cgiExecutor = ThreadUtils2.getExecutor();

    /**
     * Runs once, inside getInstance, so the thread-creation check always sees null; the second
     * argument is the HandlerThread priority.
     */
    private ReportManager() {
        if (null == handlerThread) {
            handlerThread = new HandlerThread(StringResolver.resolveString(""), 10);
            handlerThread.start();
        }
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler can be bound right after start().
        if (handlerThread.isAlive() && handlerThread.getLooper() != null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Both message types just hand off to the flush methods, which post their work
                    // to an executor, so the looper thread never performs network I/O.
                    switch (msg.what) {
                        case REPORT_CGI_DATA:
                            flushCgiReports();
                            break;
                        case REPORT_USER_OPERATION:
                            flushReports();
                            break;
                    }
                    // Called after the switch so unknown message types still reach the default
                    // Handler behaviour.
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * 获取单例
     */
    public synchronized static ReportManager getInstance() {
        // The synchronized static method makes the null check and creation atomic, so concurrent
        // first callers share one instance.
        if (null == instance) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * 将CGI数据批量上报
     *
     */
    protected void flushCgiReports() {
        // Runs off the calling thread: builds the batch, posts it up to retryCount times, then
        // either clears the persisted CGI cache or persists the in-memory list, and finally
        // empties cgiReports.
        cgiExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // A null bundle means nothing to send or an unreadable first item; returning
                    // here leaves cgiReports untouched for the next flush.
                    Bundle params = buildCgiBundle();
                    if (null == params) {
                        return;
                    }
                    // 从配置中心获取重试次数
                    int retryCount;
                    // A configured value of 0, which includes an unset key if ConfigStore returns
                    // 0 for it, falls back to 3 attempts; a negative value still gives one attempt
                    // because the loop is do-while.
                    retryCount = ConfigStore.getInstance(AppContext.getContext(), null).getInt(
                            StringResolver.resolveString(""));
                    if (retryCount == 0) {
                        retryCount = 3;
                    }
                    SLog.d(StringResolver.resolveString(""), StringResolver.resolveString("")
                            + retryCount);
                    int counter = 0;
                    boolean rst = false;
                    // Only the two timeout exceptions let the loop continue; a response of any
                    // status or any other exception leaves through break. Example with retryCount
                    // 3: timeout, timeout, timeout ends after three posts with rst still false.
                    do {
                        counter++;
                        // A fresh client is made per attempt because the finally block shuts its
                        // connection manager down after each try.
                        HttpClient httpClient = HttpUtils.getHttpClient(AppContext.getContext(), null,
                                StringResolver.resolveString(""));
                        try {
                            HttpPost httpPost = new HttpPost(StringResolver.resolveString(""));
                            httpPost.addHeader(StringResolver.resolveString(""),
                                    StringResolver.resolveString(""));
                            httpPost.setHeader(StringResolver.resolveString(""),
                                    StringResolver.resolveString(""));
                            String encodedStr = HttpUtils.encodeUrl(params);
                            byte[] buf = DataUtils.getBytes(encodedStr);
                            httpPost.setEntity(new ByteArrayEntity(buf));
                            // The body is the URL-encoded form of the whole bundle, turned into
                            // bytes by DataUtils.getBytes.
                            HttpResponse response = httpClient.execute(httpPost);
                            int code = response.getStatusLine().getStatusCode();
                            SLog.d(StringResolver.resolveString(""),
                                    StringResolver.resolveString("")
                                            + code);
                            // Only status 200 counts as delivered; any other status still breaks
                            // out of the loop, leaving rst false so the batch is persisted below.
                            if (code == 200) {
                                // 发送成功，则清除缓存
                                ReportCache.getInstance().clearReports(
                                        StringResolver.resolveString(""));
                                rst = true;
                            }
                            // Leaving the loop from inside try still runs finally, so the client
                            // is shut down on every path.
                            break;
                        } catch (ConnectTimeoutException e) {
                            SLog.e(StringResolver.resolveString(""), StringResolver.resolveString(""),
                                    e);
                        } catch (SocketTimeoutException e) {
                            SLog.e(StringResolver.resolveString(""), StringResolver.resolveString(""),
                                    e);
                        } catch (Exception e) {
                            // Non-timeout failures are not retried, since retrying the same
                            // request is not expected to change the outcome.
                            SLog.e(StringResolver.resolveString(""), StringResolver.resolveString(""),
                                    e);
                            break;
                        } finally {
                            // Releases the per-attempt client on success, timeout and error alike.
                            httpClient.getConnectionManager().shutdown();
                        }
                    } while (counter < retryCount);
                    // On failure the whole in-memory list, which buildCgiBundle has already merged
                    // with previously persisted entries, is handed to ReportCache.
                    if (!rst) {
                        // 发送失败，则将其写入缓存
                        ReportCache.getInstance().saveReports(
                                StringResolver.resolveString(""), cgiReports);
                    }
                    // Runs after both success and failure, so each record is either delivered or
                    // handed to ReportCache before the memory copy is dropped.
                    cgiReports.clear();
                } catch (Exception e) {
                    SLog.e(StringResolver.resolveString(""), StringResolver.resolveString(""), e);
                }
            }

        });
    }

    /**
     * 构造日志上报所需Bundle,并从缓存中读取Cgi数据一并上传
     *
     * @return 返回打包后Bundle
     */
    protected Bundle buildCgiBundle() {
        // The current list must be non-empty for a CGI flush to happen at all; persisted entries
        // alone are not sent until a new record arrives.
        if (cgiReports.size() == 0) {
            return null;
        }
        // The appid for the whole batch is taken from the first in-memory item only; items loaded
        // from the cache below share that value in the bundle.
        ReportItem ri = (ReportItem) cgiReports.get(0);
        if (ri == null) {
            SLog.d(StringResolver.resolveString(""),
                    StringResolver.resolveString(""));
            return null;
        }

        // Read before the cache merge so the appid always comes from a record produced in this
        // process run.
        String appid = ri.params.get(StringResolver.resolveString(""));

        // Persisted entries are appended to cgiReports itself, so after a successful send the
        // later clear drops them from memory while clearReports removes them from storage.
        List<Serializable> l = ReportCache.getInstance().loadReports(
                StringResolver.resolveString(""));
        if (l != null) {
            cgiReports.addAll(l);
        }

        SLog.d(StringResolver.resolveString(""),
                StringResolver.resolveString("")
                        + cgiReports.size());

        // Rechecked after the merge, although the earlier check already guarantees at least one
        // entry.
        if (cgiReports.size() == 0) {
            return null;
        }

        // 若当前待发送的和缓存的数据都存在，则一起上报
        // Bundle参数配置
        final Bundle b = new Bundle();
        // Any failure while filling the bundle, such as a list element that is not a ReportItem,
        // makes the method return null, so the flush sends nothing and keeps the list.
        try {
            b.putString(StringResolver.resolveString(""), appid);
            b.putString(StringResolver.resolveString(""),
                    StringResolver.resolveString(""));
            b.putString(StringResolver.resolveString(""), android.os.Build.DEVICE);
            b.putString(StringResolver.resolveString(""),
                    StringResolver.resolveString(""));
            b.putString(StringResolver.resolveString(""),
                    StringResolver.resolveString(""));

            // Per-record fields use keys formed by prefixing the item index to a suffix, so record
            // 0 and record 2 get keys starting with 0 and 2 respectively and all records fit in
            // one flat Bundle.
            for (int i = 0; i < cgiReports.size(); i++) {
                ReportItem r = (ReportItem) cgiReports.get(i);
                // Ten fields are copied per record; the tenth, built below, is not copied verbatim
                // but combined from the device summary and one record value.
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));
                b.putString(i + StringResolver.resolveString(""),
                        r.params.get(StringResolver.resolveString("")));

                // The same device summary is prepended to every record's value, separated from it
                // by a fixed string.
                String extStr = DeviceInfo.getDeviceSummary(AppContext.getContext())
                        + StringResolver.resolveString("")
                        + (String) r.params.get(StringResolver.resolveString(""));
                b.putString(i + StringResolver.resolveString(""), extStr);
            }
        } catch (Exception e) {
            // The error path returns null rather than a partial bundle, so a half-filled batch is
            // never posted.
            SLog.e(StringResolver.resolveString(""),
                    StringResolver.resolveString(""), e);
            return null;
        }
        SLog.v(StringResolver.resolveString(""),
                StringResolver.resolveString("")
                        + b.toString());
        return b;
    }

    /**
     * 构造数据上报日志。自动加上系统自带属性
     */
    public void addReport(final Bundle params, String appId, final boolean bImmediately) {

        // A null bundle is dropped before any sampling or thread hop.
        if (null == params) {
            return;
        }
        SLog.v(StringResolver.resolveString(""),
                StringResolver.resolveString("") + params.toString());

        // Sampling is keyed by appId; bImmediately skips sampling entirely, and the same flag
        // later forces an immediate flush.
        if (!shouldReport(StringResolver.resolveString(""), appId) && !bImmediately) {
            return;
        }
        // Device lookups and list updates run on reportExecutor so the caller never blocks on
        // them.
        reportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Device identifiers pass through DataUtils.encode before being stored;
                    // saveResolution receives the MAC address and saveSDK the Android ID.
                    String saveApn = DataUtils.encode(DeviceInfo.getApn(AppContext.getContext()));

                    String saveImei = DataUtils.encode(DeviceInfo.getImei(AppContext.getContext()));

                    String saveResolution = DataUtils.encode(DeviceInfo.getMacAddress());

                    String saveSDK = DataUtils.encode(DeviceInfo.getAndroidId(AppContext
                            .getContext()));

                    // Standard attributes go in first so that the caller's params, merged last
                    // with putAll, override any entry with the same key.
                    Bundle bundle = new Bundle();
                    bundle.putString(StringResolver.resolveString(""),
                            StringResolver.resolveString(""));
                    bundle.putString(StringResolver.resolveString(""), saveApn);
                    bundle.putString(StringResolver.resolveString(""), saveImei);
                    bundle.putString(StringResolver.resolveString(""), saveSDK);
                    bundle.putString(StringResolver.resolveString(""),
                            saveResolution);
                    bundle.putString(StringResolver.resolveString(""),
                            StringResolver.resolveString(""));
                    // 系统版本
                    bundle.putString(StringResolver.resolveString(""),
                            android.os.Build.VERSION.RELEASE);
                    bundle.putString(StringResolver.resolveString(""),
                            DataUtils.getCarrier(AppContext.getContext()));
                    // 网络类型名
                    bundle.putString(StringResolver.resolveString(""),
                            NetworkUtil2.getNetworkName(AppContext.getContext()));
                    bundle.putString(StringResolver.resolveString(""),
                            DeviceInfo.getLanguage2());
                    bundle.putString(StringResolver.resolveString(""),
                            DeviceInfo.getScreenSize(AppContext.getContext()));
                    // APN
                    bundle.putString(StringResolver.resolveString(""),
                            NetworkUtil2.getApnName(AppContext.getContext()));
                    // 机型
                    bundle.putString(StringResolver.resolveString(""), android.os.Build.MODEL);
                    bundle.putString(StringResolver.resolveString(""), TimeZone.getDefault()
                            .getID());
                    bundle.putString(StringResolver.resolveString(""),
                            StringResolver.resolveString(""));
                    bundle.putString(StringResolver.resolveString(""),
                            DataUtils.getAppMetaData(AppContext.getContext(),
                                    StringResolver.resolveString("")));
                    bundle.putString(
                            StringResolver.resolveString(""),
                            DataUtils.getMetaData(AppContext.getContext(),
                                    StringResolver.resolveString("")));
                    bundle.putString(StringResolver.resolveString(""),
                            DataUtils.getSignature(AppContext.getContext(), AppContext.getAppId()));
                    bundle.putString(StringResolver.resolveString(""), AppContext.getAppId());
                    bundle.putString(StringResolver.resolveString(""),
                            DataUtils.getAppMetaData(AppContext.getContext(), AppContext.getAppId()));

                    // Always true here because null params returned earlier; the check only guards
                    // putAll.
                    if (params != null) {
                        bundle.putAll(params);
                    }

                    // 放入缓存
                    ReportItem ri = new ReportItem(bundle);
                    // The record joins the shared list that flushReports serializes; it stays in
                    // memory until a flush clears it.
                    reports.add(ri);

                    // A snapshot taken right after the append; other threads may add more before
                    // the threshold check, which only makes the decision slightly stale.
                    final int SIZE = reports.size();

                    // 缓存中数据超过配置条数，直接发送
                    int timeOut;
                    // 从配置中心获取延时发送的时间
                    timeOut = ConfigStore.getInstance(AppContext.getContext(), null).getInt(
                            StringResolver.resolveString(""));
                    // Zero from the config store means no value, so the default is a 10000 ms
                    // delay.
                    if (timeOut == 0) {
                        // 10秒后发包
                        timeOut = 10 * 1000;
                    }

                    // Example with the default threshold of 5: the fifth record triggers an
                    // immediate flush and cancels the pending delayed flush so the same batch is
                    // not flushed twice; the first four only schedule one.
                    if (isThresholdReached(StringResolver.resolveString(""), SIZE)
                            || bImmediately) {
                        flushReports();
                        // 去掉延时上报的处理消息
                        handler.removeMessages(REPORT_USER_OPERATION);
                    } else {
                        // 没有消息的情况下才延时发消息，如果有消息则后面会批量一起上报
                        if (!handler.hasMessages(REPORT_USER_OPERATION)) {
                            // Only one delayed message is queued at a time, so records added
                            // during the wait ride along in that single batch instead of each
                            // resetting the timer.
                            Message msg = Message.obtain();
                            msg.what = REPORT_USER_OPERATION;
                            handler.sendMessageDelayed(msg, timeOut);
                        }
                    }
                } catch (Exception e) {
                    SLog.e(StringResolver.resolveString(""), StringResolver.resolveString(""), e);
                }
            }
        });

    }

    /**
     * 将缓存的主动上报数据批量上报
     *
     */
    protected void flushReports() {
        // Posts the batch through HttpUtils.openUrl2 with retries, logs a CGI timing record about
        // the attempt itself, then clears or persists the batch and empties reports.
        reportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null means no pending records even after the cache merge, or a serialization
                    // failure; nothing is sent or cleared.
                    Bundle params = buildReportBundle();
                    if (null == params) {
                        return;
                    }
                    SLog.v(StringResolver.resolveString(""),
                            StringResolver.resolveString("")
                                    + params.toString());

                    // Unlike the CGI flush there is no fallback for 0 here; a value of 0 or 1
                    // still gives exactly one attempt because of the do-while.
                    int OpensdkReportRetryCount = ConfigValues.getDefaultConfigValue();

                    long startTime = 0;

                    long connectionTimeOut = 0;

                    long socketIOTimeOut = 0;

                    // retCode is set only in the catch branches, so when the first attempt
                    // succeeds the timing record reports 0; startTime is the base the timing
                    // record uses for its elapsed cost.
                    int counter = 0;
                    boolean rst = false;
                    int retCode = 0;
                    startTime = SystemClock.elapsedRealtime();
                    // Success and unrecoverable errors exit by setting counter to the retry count;
                    // timeouts, JSON errors and other IOExceptions fall through and retry while
                    // attempts remain.
                    do {
                        counter++;
                        try {
                            DataUtils.HttpResult ret = HttpUtils.openUrl2(AppContext.getContext(),
                                    StringResolver.resolveString(""),
                                    StringResolver.resolveString(""), params);
                            // The response body is parsed as JSON to read a return code; a missing
                            // field leaves the code at -4.
                            JSONObject rspJson = DataUtils.getJsonObject(ret.body);
                            // The value -4 doubles as the code for a body whose field cannot be
                            // read.
                            int ret_code = -4;
                            try {
                                ret_code = rspJson.getInt(StringResolver.resolveString(""));
                            } catch (JSONException e) {
                                ret_code = -4;
                            }
                            // Either a zero return code or any non-empty body counts as delivered,
                            // so a body carrying a non-zero code still clears the batch.
                            if (ret_code == 0 || !TextUtils.isEmpty(ret.body)) {
                                rst = true;
                                // Forces the loop condition false so no further attempt is made
                                // after a delivered batch.
                                counter = OpensdkReportRetryCount;
                            }
                            // The connection and total costs measured by openUrl2 are kept for the
                            // timing record; failed attempts reset them to 0.
                            connectionTimeOut = ret.firstCost;
                            socketIOTimeOut = ret.totalCost;
                        } catch (ConnectTimeoutException e) {
                            // Timeouts restart startTime, so the elapsed cost computed in
                            // addCgiReport covers only the time since the last timeout.
                            retCode = -7;
                            startTime = SystemClock.elapsedRealtime();
                            connectionTimeOut = 0;
                            socketIOTimeOut = 0;
                        } catch (SocketTimeoutException e) {
                            retCode = -8;
                            startTime = SystemClock.elapsedRealtime();
                            connectionTimeOut = 0;
                            socketIOTimeOut = 0;
                        } catch (JSONException e) {
                            // A JSON failure here does not reset startTime, unlike the timeouts,
                            // and the attempt is retried.
                            retCode = -4;
                            connectionTimeOut = 0;
                            socketIOTimeOut = 0;
                        } catch (HttpUtils.NetworkUnavailableException e) {
                            // 网络链接不可用，则直接返回
                            reports.clear();
                            // With no network the batch is dropped from memory without being
                            // persisted and no timing record is made; entries that were merged
                            // from ReportCache remain in storage because clearReports is not
                            // called.
                            SLog.d(StringResolver.resolveString(""),
                                    StringResolver.resolveString(""));
                            return;
                        } catch (HttpUtils.HttpStatusException e) {
                            try {
                                // The HTTP status is recovered by stripping a fixed prefix from
                                // the exception message; if parsing fails retCode keeps its
                                // previous value.
                                String diff = e.getMessage().replace(StringResolver.resolveString(""), "");
                                retCode = Integer.parseInt(diff);
                            } catch (Exception e2) {
                            }
                            // An HTTP status error is not retried and leaves rst false, so the
                            // batch is persisted below.
                            break;
                        } catch (IOException e) {
                            // Other I/O errors are mapped to a code by HttpUtils and then retried.
                            retCode = HttpUtils.getErrorCodeFromException(e);
                            connectionTimeOut = 0;
                            socketIOTimeOut = 0;
                        } catch (Exception e) {
                            // Unexpected exceptions stop the loop with code -6 and no further
                            // attempts.
                            counter = OpensdkReportRetryCount;
                            retCode = -6;
                            connectionTimeOut = 0;
                            socketIOTimeOut = 0;
                        }
                    } while (counter < OpensdkReportRetryCount);

                    // The upload's own outcome is fed into the CGI pipeline with a null key-value
                    // string; sampling in addCgiReport still decides whether it is kept.
                    addCgiReport(StringResolver.resolveString(""), startTime, connectionTimeOut,
                            socketIOTimeOut, retCode, null, false);

                    // Success removes the persisted copy; failure hands the full in-memory list,
                    // already merged with the loaded cache, to ReportCache.
                    if (rst) {
                        // 发送成功，则清除缓存
                        ReportCache.getInstance().clearReports(
                                StringResolver.resolveString(""));
                    } else {
                        // 发送失败，则将其写入缓存
                        ReportCache.getInstance().saveReports(
                                StringResolver.resolveString(""), reports);
                    }
                    // Memory is emptied on both outcomes; records added by other threads during
                    // the upload are cleared too.
                    reports.clear();
                    SLog.d(StringResolver.resolveString(""),
                            StringResolver.resolveString("")
                                    + rst);
                } catch (Exception e) {
                    SLog.e(StringResolver.resolveString(""), StringResolver.resolveString(""), e);
                }
            }

        });

    }

    /**
     * 构造日志上报所需Bundle
     *
     * @return 返回打包后Bundle
     */
    protected Bundle buildReportBundle() {

        // Previously persisted operation reports are merged into the live list before
        // serialization, so one flush sends both old and new records.
        List<Serializable> l = ReportCache.getInstance().loadReports(
                StringResolver.resolveString(""));
        if (l != null) {
            reports.addAll(l);
        }

        SLog.d(StringResolver.resolveString(""),
                StringResolver.resolveString("")
                        + reports.size());
        // Unlike buildCgiBundle this checks only after the merge, so persisted entries can be sent
        // even with no new record.
        if (reports.size() == 0) {
            return null;
        }

        // Each ReportItem becomes one JSON object whose keys are exactly its params keys.
        JSONArray arr = new JSONArray();
        for (Serializable s : reports) {
            JSONObject j = new JSONObject();
            ReportItem r = (ReportItem) s;
            // The loop iterates every key; a JSONException on one key is logged and that key is
            // skipped, while the rest of the record is kept.
            Set<String> it = r.params.keySet();
            for (String key : it) {
                try {
                    String value = r.params.get(key);
                    // A null value is written as an empty string so the key still appears in the
                    // object.
                    if (value == null) {
                        value = "";
                    }
                    j.put(key, value);
                } catch (JSONException e) {
                    SLog.e(StringResolver.resolveString(""),
                            StringResolver.resolveString(""), e);
                }
            }
            // Records keep the order of the list, with the merged cache entries after the
            // in-memory ones.
            arr.put(j);
        }
        SLog.v(StringResolver.resolveString(""),
                StringResolver.resolveString("")
                        + arr.toString());
        // The whole array is wrapped in a single JSON object and sent as one string parameter, so
        // the request has one field regardless of batch size.
        Bundle b = new Bundle();
        JSONObject j = new JSONObject();
        try {
            // A failure here drops the batch for this flush by returning null; the list itself is
            // left intact.
            j.put(StringResolver.resolveString(""), arr);
        } catch (JSONException e) {
            SLog.e(StringResolver.resolveString(""),
                    StringResolver.resolveString(""), e);
            return null;
        }
        // The serialized object is the only entry in the bundle passed to openUrl2.
        b.putString(StringResolver.resolveString(""), j.toString());
        return b;
    }

    /**
     * 构造cgi上报日志。自动加上系统自带属性。
     */
    public void reportCgi(
    		String appId,
            long timestamp,
            long connectionCost,
            long socketIOCost,
            int retCode) {
        // Passes an empty key-value string and no immediacy, so the record goes through normal
        // sampling and threshold batching.
        addCgiReport(appId, timestamp, connectionCost, socketIOCost, retCode, "", false);
    }

    /**
     * 构造cgi上报日志。自动加上系统自带属性。
     */
    public void addCgiReport(
            final String appId,
            final long timestamp,
            final long connectionCost,
            final long socketIOCost,
            final int retCode,
            final String strKeyValue,
            final boolean bImmediately) {

        // Logs the raw arguments before sampling so discarded records are still visible in the
        // log.
        SLog.v(StringResolver.resolveString(""),
                StringResolver.resolveString("") + appId
                        + StringResolver.resolveString("") + timestamp
                        + StringResolver.resolveString("") + connectionCost
                        + StringResolver.resolveString("") + socketIOCost
                        + StringResolver.resolveString("") + retCode
                        + StringResolver.resolveString("") + strKeyValue);

        // The sampling decision is keyed by retCode; see getSampleRate for the default rates of
        // zero and non-zero codes.
        boolean report = shouldReport(StringResolver.resolveString(""), String.valueOf(retCode));
        if (!report && !bImmediately) {
            return;
        }

        // The bundle is built on cgiExecutor; the elapsed cost below is therefore measured when
        // the runnable starts, not when this method is called.
        cgiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // timestamp must come from SystemClock.elapsedRealtime for this difference to
                    // be meaningful; flushReports passes its startTime from that clock.
                    long cgiCost = SystemClock.elapsedRealtime() - timestamp;

                    // 构造Bundle
                    Bundle bundle = new Bundle();
                    // 手机网络类型
                    String networkClass = NetworkUtil2.getNetworkName(AppContext
                            .getContext());
                    // The network name is fetched once and reused in the combined network string
                    // below.
                    bundle.putString(StringResolver.resolveString(""), networkClass);

                    bundle.putString(StringResolver.resolveString(""),
                            StringResolver.resolveString(""));

                    // 自身ID
                    bundle.putString(StringResolver.resolveString(""), appId);
                    bundle.putString(StringResolver.resolveString(""), strKeyValue);

                    // Produces three segments joined by '&': the network name, a 1 or 0 flag from
                    // comparing the external storage state with a fixed string, and the active
                    // network type name.
                    StringBuilder append = new StringBuilder(StringResolver.resolveString("")).append(
                            networkClass).append('&').append(
                            StringResolver.resolveString(""));
                    if (Environment.getExternalStorageState().equals(
                            StringResolver.resolveString(""))) {
                        append.append(1).append('&');
                    } else {
                        append.append(0).append('&');
                    }
                    append.append(StringResolver.resolveString("")).append(
                            NetworkUtil2.getActiveTypeName(AppContext
                                    .getContext()));
                    String strNetworkInfo = append.toString();
                    bundle.putString(
                            StringResolver.resolveString(""),
                            strNetworkInfo);

                    // 获取上报的sampling
                    int sampling = getSampleRate(retCode);
                    // Stores the inverse of the sampling percentage; getSampleRate never returns
                    // 0, so this cannot divide by zero. Examples: rate 10 gives 10, rate 100 gives
                    // 1, rate 30 gives 3 by integer division.
                    sampling = 100 / sampling; // 换算一下
                    // Clamps to 1 to 100; a configured rate above 100, such as 200, yields 0 and
                    // becomes 1, and a negative rate also becomes 1.
                    if (sampling <= 0) {
                        sampling = 1;
                    } else if (sampling > 100) {
                        sampling = 100;
                    }

                    bundle.putString(StringResolver.resolveString(""), ""
                            + sampling);
                    bundle.putString(StringResolver.resolveString(""),
                            "" + connectionCost);
                    bundle.putString(StringResolver.resolveString(""), "" + retCode);
                    bundle.putString(StringResolver.resolveString(""),
                            "" + socketIOCost);
                    bundle.putString(StringResolver.resolveString(""), "" + cgiCost);

                    bundle.putString(StringResolver.resolveString(""), StringResolver.resolveString(""));

                    // 增加当前cgi的请求信息
                    ReportItem ri = new ReportItem(bundle);
                    // Appended to the shared list that buildCgiBundle reads; the record waits
                    // there until the next CGI flush.
                    cgiReports.add(ri);

                    // Snapshot used only for the threshold decision below.
                    final int SIZE = cgiReports.size();

                    // 缓存中数据超过配置条数，直接发送
                    int timeOut;
                    // 从配置中心获取延时发送的时间
                    timeOut = ConfigStore.getInstance(AppContext.getContext(), null).getInt(
                            StringResolver.resolveString(""));
                    // Zero means unset, giving a default delay of 10000 ms before the batch is
                    // sent.
                    if (timeOut == 0) {
                        // 10秒后发包
                        timeOut = 10 * 1000;
                    }

                    // Mirrors addReport: reaching the threshold or bImmediately flushes now and
                    // cancels any queued delayed flush; otherwise at most one delayed flush is
                    // kept pending.
                    if (isThresholdReached(StringResolver.resolveString(""), SIZE)
                            || bImmediately) {
                        flushCgiReports();
                        // 去掉延时上报的处理消息
                        handler.removeMessages(REPORT_CGI_DATA);
                    } else {
                        // 没有消息的情况下才延时发消息，如果有消息则后面会批量一起上报
                        if (!handler.hasMessages(REPORT_CGI_DATA)) {
                            // Records arriving before this message fires are sent in the same
                            // batch.
                            Message msg = Message.obtain();
                            msg.what = REPORT_CGI_DATA;
                            handler.sendMessageDelayed(msg, timeOut);
                        }
                    }
                } catch (Exception e) {
                    SLog.e(StringResolver.resolveString(""), StringResolver.resolveString(""), e);
                }
            }
        });

    }

    /**
     * 判断是否需要上报数据，根据上报类型和错误码来判断
     *
     * @param type 上报类型
     * @param key  错误码字符串
     * @return 是否需要上报
     */
    protected boolean shouldReport(String type, String key) {
        // 根据上报类型确定是否需要上报
        int rand = 0;
        // Decides per event by drawing a number from 0 to 99 and comparing it with a percentage
        // rate for the type.
        boolean report = false;
        int datarate = 0;

        SLog.d(StringResolver.resolveString(""),
                StringResolver.resolveString("") + type
                        + StringResolver.resolveString("") + key);

        // An empty or null type is never reported.
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // This branch treats key as a numeric error code; a key that does not parse is not
        // reported.
        if (type.equals(StringResolver.resolveString(""))) {
            int errorCode = 0;
            try {
                errorCode = Integer.parseInt(key);
            } catch (Exception e) {
                return false; // 理论上错误码能够由数字转换，否则返回不上报
            }
            // 根据错误码返回需要的datarate
            rand = random.nextInt(100);
            // Example with the defaults: code 0 gives rate 10, so draws 0 to 9 report, about one
            // event in ten; any non-zero code gives 100, so every draw reports.
            datarate = getSampleRate(errorCode);

            // Strictly less than, so rate 0 never reports and rate 100 always does.
            if (rand < datarate) {
                report = true;
            } else {
                report = false;
            }
        } else if (type.equals(StringResolver.resolveString(""))) {
            // 根据key值获取datarate
            datarate = ConfigValues.getConfigValue(key);
            // In this branch the rate comes from ConfigValues looked up by the key string itself,
            // and the same strict comparison applies.
            rand = random.nextInt(100);
            if (rand < datarate) {
                report = true;
            } else {
                report = false;
            }
        } else {
            datarate = 100;
        }

        SLog.d(StringResolver.resolveString(""),
                StringResolver.resolveString("") + report
                        + StringResolver.resolveString("") + datarate);

        return report;
    }

    /**
     * 判断是否当前缓存的上报数据数目达到某一阀值。注意：该阀值应从配置中心获取
     *
     * @param type 上报类型
     * @param size 当前缓存的上报数据条数
     * @return 是否需要进行上报
     */
    protected boolean isThresholdReached(String type, int size) {
        // Each of the two known types reads its own configured threshold, with 0 meaning unset.
        if (type.equals(StringResolver.resolveString(""))) {
            int cacheSize = 0; // 从配置中心获取上报数据的条数阀值
            // Example: with a configured value of 8 the ninth-size check passes at size 8; with no
            // value the default 5 applies.
            cacheSize = ConfigStore.getInstance(AppContext.getContext(), null).getInt(
                    StringResolver.resolveString(""));
            // 配置中心没有获取到，使用默认值
            if (0 == cacheSize) {
                // 默认5条时上报数据
                cacheSize = 5;
            }
            SLog.d(StringResolver.resolveString(""),
                    StringResolver.resolveString("") + type
                            + StringResolver.resolveString("") + size
                            + StringResolver.resolveString("") + cacheSize);

            // Size equal to the threshold already counts as reached.
            if (size >= cacheSize) {
                return true;
            } else {
                return false;
            }

        } else if (type.equals(StringResolver.resolveString(""))) {
            // Same rule as above but with a separately configured threshold for the other type.
            int cacheSize = 0; // 从配置中心获取上报数据的条数阀值
            cacheSize = ConfigStore.getInstance(AppContext.getContext(), null).getInt(
                    StringResolver.resolveString(""));
            // 配置中心没有获取到，使用默认值
            if (0 == cacheSize) {
                // 默认5条时上报数据
                cacheSize = 5;
            }
            SLog.d(StringResolver.resolveString(""),
                    StringResolver.resolveString("") + type
                            + StringResolver.resolveString("") + size
                            + StringResolver.resolveString("") + cacheSize);

            if (size >= cacheSize) {
                return true;
            } else {
                return false;
            }
        } else {//其他情况直接上报
            // With a threshold of 0 any non-negative size reaches it, so unknown types always
            // flush at once.
            int cacheSize = 0;
            SLog.d(StringResolver.resolveString(""),
                    StringResolver.resolveString("") + type
                            + StringResolver.resolveString("") + size
                            + StringResolver.resolveString("") + cacheSize);
            return size >= cacheSize;
        }
    }

    /**
     * 根据错误码获取上报数据的比例
     */
    protected int getSampleRate(int errCode) {
        // The result is a percentage used by shouldReport and, inverted, by addCgiReport.
        int rate = 0;
        // Only code 0 counts as a normal result; every other code, negative or positive, uses the
        // error rate.
        if (errCode == 0) {
            // 从配置中心获取正常ErrCode的上报概率
            rate = ConfigStore.getInstance(AppContext.getContext(), null).getInt(
                    StringResolver.resolveString(""));
            // Default sampling of 10 percent for normal results when the store returns 0.
            if (rate == 0) {
                rate = 10;
            }
        } else {
            // 从配置中心获取异常ErrCode的上报概率
            rate = ConfigStore.getInstance(AppContext.getContext(), null).getInt(
                    StringResolver.resolveString(""));
            // Default of 100 percent for errors, so every failing request is kept unless
            // configured otherwise; together with the other default this guarantees a non-zero
            // result.
            if (rate == 0) {
                rate = 100;
            }
        }

        return rate;
    }

    /**
     * 发送HTTP请求 接口： sendRequest
     *
     * @param uri    http请求URI
     * @param method 请求方式
     * @param params 请求参数包裹
     */
    public void sendRequest(final String uri, final String method, final Bundle params,
            final boolean needEncode) {
        // Runs entirely on a ThreadUtils2 thread and reports its result only to the log; callers
        // get no success signal.
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null bundle is rejected inside the worker, so the caller still returns
                    // immediately.
                    if (params == null) {
                        SLog.e(StringResolver.resolveString(""),
                                StringResolver.resolveString(""));
                        return;
                    }

                    // 请求次数
                    int httpRetryCount = 0;
                    // Zero from ConfigValues falls back to 3 attempts.
                    httpRetryCount = ConfigValues.getDefaultConfigValue();
                    if (0 == httpRetryCount) {
                        httpRetryCount = 3;
                    }
                    SLog.d(StringResolver.resolveString(""),
                            StringResolver.resolveString("") + httpRetryCount);

                    // One client serves every attempt and is shut down after the loop.
                    HttpClient httpClient = HttpUtils.getHttpClient(
                            AppContext.getContext(), null, uri);

                    // The whole bundle becomes one URL-encoded string used as a query suffix or as
                    // the POST body.
                    String encodedUrl = HttpUtils.encodeUrl(params);

                    if (needEncode) {
                        // The single-argument URLEncoder.encode uses the platform default charset
                        // and encodes the already encoded string again, including its '&' and '='
                        // separators.
                        encodedUrl = URLEncoder.encode(encodedUrl);
                    }

                    HttpUriRequest req = null;

                    // The method name is upper-cased before comparison, so its case does not
                    // matter.
                    if (method.toUpperCase().equals(StringResolver.resolveString(""))) {
                        // The encoded parameters are appended to uri with no separator added, so
                        // the caller's uri must already end with whatever separator the query
                        // needs.
                        StringBuffer buf = new StringBuffer(uri);
                        buf.append(encodedUrl);
                        req = new HttpGet(buf.toString());
                    } else if (method.toUpperCase().equals(StringResolver.resolveString(""))) {
                        // The POST body is the encoded string as bytes from DataUtils.getBytes.
                        HttpPost httpPost = new HttpPost(uri);
                        byte[] buf = DataUtils.getBytes(encodedUrl);
                        httpPost.setEntity(new ByteArrayEntity(buf));
                        req = httpPost;
                    } else {
                        // Any method other than the two recognised ones is logged and abandoned
                        // before any request is made.
                        SLog.e(StringResolver.resolveString(""),
                                StringResolver.resolveString(""));
                        return;
                    }
                    // The same header values apply to both GET and POST.
                    req.addHeader(StringResolver.resolveString(""),
                            StringResolver.resolveString(""));
                    req.addHeader(StringResolver.resolveString(""),
                            StringResolver.resolveString(""));

                    boolean reportSuccess = false;
                    int counter = 0;
                    // Exits on any response, on a non-timeout exception, or after httpRetryCount
                    // attempts; only timeouts lead to another try. Example with 3: timeout,
                    // timeout, response of 500 means three attempts with reportSuccess false.
                    while (true) {
                        counter++;
                        HttpResponse response = null;

                        try {
                            // The same request object is re-executed on retries, which works
                            // because the entity is a repeatable byte array and each response is
                            // consumed in finally.
                            response = httpClient.execute(req);
                            int code = response.getStatusLine().getStatusCode();

                            SLog.d(StringResolver.resolveString(""),
                                    StringResolver.resolveString("") + code);
                            // Any status other than 200 is a failure, but it still ends the loop
                            // since a response was received.
                            if (code != 200) {
                                reportSuccess = false;
                                SLog.d(StringResolver.resolveString(""),
                                        StringResolver.resolveString(""));
                            } else {
                                reportSuccess = true;
                                SLog.d(StringResolver.resolveString(""),
                                        StringResolver.resolveString(""));
                            }
                            // 已收到响应，不再重试
                            break;
                        } catch (ConnectTimeoutException e) {
                            // 超时继续尝试
                            SLog.e(StringResolver.resolveString(""),
                                    StringResolver.resolveString(""), e);
                        } catch (SocketTimeoutException e) {
                            // 超时继续尝试
                            SLog.e(StringResolver.resolveString(""),
                                    StringResolver.resolveString(""), e);
                        } catch (Exception e) {
                            // Other exceptions are not retried.
                            SLog.e(StringResolver.resolveString(""),
                                    StringResolver.resolveString(""), e);
                            break;
                        } finally {
                            // Consuming the entity releases the connection back to the client so
                            // the next attempt can reuse it.
                            try {
                                if (null != response) {
                                    HttpEntity e = response.getEntity();
                                    if (e != null) {
                                        e.consumeContent();
                                    }
                                }
                            } catch (Exception e) {
                                SLog.e(StringResolver.resolveString(""),
                                        StringResolver.resolveString(""), e);
                            }

                        }

                        // Checked after each attempt that did not break out, so the count limit
                        // applies to timeout retries only.
                        if (counter >= httpRetryCount) {
                            break;
                        }
                    }
                    // Runs after every path that leaves the loop; the early returns above happen
                    // before the client would need it.
                    httpClient.getConnectionManager().shutdown();

                    // The outcome only chooses which log message is written.
                    if (1 == (reportSuccess ? 1 : 0)) {
                        SLog.d(StringResolver.resolveString(""),
                                StringResolver.resolveString(""));
                    } else {
                        SLog.d(StringResolver.resolveString(""),
                                StringResolver.resolveString(""));
                    }
                } catch (Exception e) {
                    SLog.e(StringResolver.resolveString(""),
                            StringResolver.resolveString(""), e);
                }
            }
        });
    }

}
