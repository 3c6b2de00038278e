package com.efs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.CacheRecord;
import com.efs.sdk.base.core.response.ResponseListener;
import com.efs.sdk.base.core.response.ServerClient;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.upload.FrequencyLimiter;
import com.efs.sdk.base.core.util.StorageUtil;
import com.efs.sdk.base.core.util.async.ThreadHolder;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.protocol.record.AbsRecordLog;
import com.efs.sdk.net.data.NetRecord;
import com.efs.sdk.net.data.RecordManager;
import com.efs.sdk.net.data.collect.RequestInterceptor;
import com.efs.sdk.net.data.collect.RequestTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// SDK internals: nothing in the app starts them, so a plain Application hosts them.
// The SDK's key names are hidden strings (blank here); test data uses them as they are.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EfsBaseJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new ControllerCenter(new GlobalEnvStruct(app, "efs-app", "secret"));
    }

    private static void drainSdkThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new Handler(ThreadHolder.thread.getLooper()).post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void uploadVolumeLimitRefusesAndReportsTheHit() throws Exception {
        FrequencyLimiter limiter = FrequencyLimiter.getInstance();
        assertTrue(limiter.allow("crash", 1000));

        // a sent upload of almost 2 MB is counted for the log name
        Message sent = Message.obtain();
        sent.what = 0;
        sent.obj = "crash";
        sent.arg1 = 2_097_000;
        limiter.sendMessage(sent);
        drainSdkThread();

        List<AbsRecordLog> reported = new ArrayList<>();
        StatManager.StatManagerBuilder.getInstance().reporter = reported::add;
        assertFalse(limiter.allow("crash", 1000));
        assertFalse(reported.isEmpty());
    }

    @Test
    public void remoteConfigOfAHigherLevelReplacesTheCurrentOneAndAnOlderIsIgnored() {
        ConfigManager manager = ConfigManager.getInstance();
        int base = manager.config.level;
        Map<String, Object> changed = new HashMap<>();
        manager.callbacks.put(changed::putAll, new String[0]);

        manager.applyRemoteConfig("{\"\":" + (base + 2) + "}");
        assertEquals(base + 2, manager.config.level);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.callbacks.isEmpty());

        manager.applyRemoteConfig("{\"\":" + (base + 1) + "}");
        assertEquals(base + 2, manager.config.level);

        manager.applyRemoteConfig("not json");
        assertEquals(base + 2, manager.config.level);
    }

    @Test
    public void storedConfigWithItsLevelAndRefreshTimeLoadsAtStartWithoutStoppingTheSdkThread() throws Exception {
        ConfigManager manager = ConfigManager.getInstance();
        manager.applyRemoteConfig("{\"\":" + (manager.config.level + 1) + "}");
        int level = manager.config.level;

        manager.startRefresh();
        drainSdkThread();
        assertEquals(level, manager.config.level);
    }

    @Test
    public void cachedLogIsWrittenAndFlushedIntoAnUploadFile() throws Exception {
        CacheRecord record = new CacheRecord(new CacheRecord.Header((byte) 1, "perf", 0));
        record.setPayload("line one".getBytes(StandardCharsets.UTF_8));
        CacheManager.SingletonHolder.getInstance().writerRegistry.getWriter((byte) 1).writeRecord(record);
        CacheManager.SingletonHolder.getInstance().writerRegistry.getWriter((byte) 1).scheduleFlush("perf");
        drainSdkThread();

        File[] pending = StorageUtil.getPendingDir(app, "efs-app").listFiles();
        assertNotNull(pending);
        assertEquals(1, pending.length);
        assertTrue(pending[0].getName().startsWith("1_perf_"));
        assertEquals("line one\n", new String(Files.readAllBytes(pending[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void requestTrackerRecordsHostStatusAndBodySize() throws Exception {
        RequestTracker tracker = RequestTracker.getInstance();
        String id = tracker.nextRequestId();
        tracker.onRequestStarted(new RequestInterceptor.RequestInfo() {
            @Override public String id() { return id; }
            @Override public String host() { return "api.example"; }
            @Override public String ip() { return "127.0.0.1"; }
            @Override public byte[] body() { return new byte[12]; }
        });
        tracker.onResponseReceived(new RequestInterceptor.ResponseInfo() {
            @Override public String id() { return id; }
            @Override public int statusCode() { return 404; }
        });
        NetRecord record = RecordManager.getInstance().getRecord(id);
        assertEquals("api.example", record.host);
        assertEquals(12, record.responseSize);
        assertEquals(404, record.statusCode);

        InputStream body = tracker.interceptResponseStream("u", "deflate", "chunked",
                new ByteArrayInputStream("hello\nworld".getBytes(StandardCharsets.UTF_8)));
        assertEquals("hello\nworld", new String(readAll(body), StandardCharsets.UTF_8));
        assertEquals("hello\nworld\n".length(), RecordManager.getInstance().getRecord("u").bodySize);
    }

    @Test
    public void serverClockIsFollowedOnlyWhenItDriftsMoreThan25Minutes() throws Exception {
        long now = System.currentTimeMillis();
        answer(now / 1000 + 10 * 60);
        assertTrue(Math.abs(ServerClient.currentServerTime() - System.currentTimeMillis()) < 5_000);

        answer(now / 1000 + 60 * 60);
        long offset = ServerClient.currentServerTime() - System.currentTimeMillis();
        assertTrue(Math.abs(offset - 60 * 60 * 1000) < 5_000);
    }

    private static void answer(long serverSeconds) {
        HttpResponse response = new HttpResponse();
        response.setHttpCode(200);
        response.data = "{\"\":" + serverSeconds + "}";
        ResponseListener.getInstance().onResult(null, response);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
