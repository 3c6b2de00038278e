package com.tencent.liteav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.liteav.audio.impl.capture.AudioCapture;
import com.tencent.liteav.audio.impl.capture.AudioCaptureListener;
import com.tencent.liteav.audio.impl.capture.PcmCaptureThread;
import com.tencent.liteav.basic.config.ConfigCenter;
import com.tencent.liteav.basic.download.LicenseCallback;
import com.tencent.liteav.basic.download.LicenseManager;
import com.tencent.liteav.recorder.VideoRecorder;
import com.tencent.liteav.txcvodplayer.cache.CacheFile;
import com.tencent.liteav.txcvodplayer.cache.PlayCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// SDK internals: nothing in the app starts them, so a plain Application hosts them
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteAvJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void licenceCheckRefusesWithoutLicence() {
        LicenseCallback callback = new LicenseCallback();
        int ret = LicenseManager.getInstance().loadLicense(callback, context);
        assertNotEquals(0, ret);
        assertTrue(callback.content == null || callback.content.isEmpty());
        // a second try is refused as well: nothing was downloaded or made up
        assertNotEquals(0, LicenseManager.getInstance().loadLicense(new LicenseCallback(), context));
    }

    @Test
    public void configCenterFallsBackToDefaultsWhenNothingIsCachedOrFetched() {
        ConfigCenter center = ConfigCenter.getInstance();
        center.init(context);
        // no cached config, the built-in profile and the server give nothing: the defaults stand
        assertEquals(2, center.getMode());
        assertEquals(0, center.getManufacturerMatch());
        assertEquals(-1, center.getLongValue("model", "key"));
        assertEquals("", center.getServerAddress());
    }

    @Test
    public void vodCacheHandsOutOneFileAndKeepsItInUse() {
        PlayCacheManager cache = PlayCacheManager.getInstance();
        assertNull(cache.getCacheFile("http://host/a.mp4"));   // no cache dir yet
        File dir = new File(context.getCacheDir(), "vod");
        cache.setCacheDir(dir.getAbsolutePath());
        cache.setMaxCount(1);
        CacheFile first = cache.getCacheFile("http://host/a.mp4");
        assertNotNull(first);
        CacheFile again = cache.getCacheFile("http://host/a.mp4");
        assertEquals(first.getPath(), again.getPath());
        cache.releaseItem(first.getPath(), true);
        assertNotNull(cache.getCacheFile("http://host/b.mp4"));
    }

    @Test
    public void audioCaptureReportsStartAndStop() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch ended = new CountDownLatch(1);
        AudioCapture capture = AudioCapture.getInstance();
        // the capture holds its listener weakly: the caller keeps it
        AudioCaptureListener listener = new AudioCaptureListener() {
            @Override public void onAudioRecordStart() { started.countDown(); }
            @Override public void onAudioRecordStop() { ended.countDown(); }
            @Override public void onAudioRecordError(int error, String msg) { ended.countDown(); }
            @Override public void onAudioRecordPCM(byte[] data, int length, long timestamp) { }
        };
        capture.setListener(listener);
        capture.start(context, 16000, 1, 16, 0);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        capture.stop(true);
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertTrue(!capture.isRunning());
        java.lang.ref.Reference.reachabilityFence(listener);
    }

    @Test
    public void recorderStoppedBeforeAnyFrameCompletesWithItsFile() throws Exception {
        VideoRecorder recorder = new VideoRecorder(context);
        List<Integer> codes = new ArrayList<>();
        recorder.setListener(new VideoRecorder.RecordListener() {
            @Override public void onRecordComplete(int code, String message, String filePath, String fileName) { codes.add(code); }
            @Override public void onDurationUpdate(long duration) { }
        });
        VideoRecorder.RecordParam param = new VideoRecorder.RecordParam();
        param.filePath = VideoRecorder.createOutputPath(context, ".mp4");
        assertNotNull(param.filePath);
        assertTrue(new File(param.filePath).createNewFile());
        recorder.start(param);
        recorder.stop();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, codes.size());
        assertEquals(0, (int) codes.get(0));
        assertTrue(new File(param.filePath).exists());
    }

    @Test
    public void beautyPipelinesInitialiseAndDrawAFrameThroughTheirFilters() {
        int input = 7;
        com.tencent.liteav.beauty.pipeline.BeautyPipeline pipeline = new com.tencent.liteav.beauty.pipeline.BeautyPipeline();
        assertTrue(pipeline.initialize(720, 1280));
        pipeline.setSmoothLevel(5);
        pipeline.setColorLevel(3);
        // blur, smoothing, colour and tone passes each draw into their own texture: the frame comes out of the last one
        int drawn = pipeline.processFrame(input);
        assertTrue(drawn > 0 && drawn != input);
        pipeline.destroy();

        com.tencent.liteav.beauty.filter.BeautyFilter2 filter = new com.tencent.liteav.beauty.filter.BeautyFilter2();
        assertTrue(filter.init(720, 1280));
        assertEquals(input, filter.process(input));   // all levels 0: the frame passes untouched
        filter.setSmoothLevel(5);
        filter.setSharpenLevel(3);
        drawn = filter.process(input);
        assertTrue(drawn > 0 && drawn != input);
        filter.release();
    }

    @Test
    public void recorderWritesThePushedFramesAndReportsCompletion() throws Exception {
        VideoRecorder recorder = new VideoRecorder(context);
        List<Integer> codes = new ArrayList<>();
        List<Long> durations = new ArrayList<>();
        recorder.setListener(new VideoRecorder.RecordListener() {
            @Override public void onRecordComplete(int code, String message, String filePath, String fileName) { codes.add(code); }
            @Override public void onDurationUpdate(long duration) { durations.add(duration); }
        });
        VideoRecorder.RecordParam param = new VideoRecorder.RecordParam();
        param.filePath = VideoRecorder.createOutputPath(context, ".mp4");
        recorder.start(param);
        // 20 fps for a little over a second: the encoder's packets reach the muxer that its format started
        for (int frame = 0; frame < 25; frame++) {
            recorder.pushVideoFrame(3, 1000 + frame * 50L);
        }
        recorder.stop();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of(0), codes);
        assertEquals(List.of(0L, 550L, 1100L), durations);
        assertTrue(new File(param.filePath).length() > 0);
    }

    @Test
    public void pcmThreadDeliversSilentFramesOf1024SamplesAtTheSampleRate() throws Exception {
        List<Integer> frames = new java.util.concurrent.CopyOnWriteArrayList<>();
        PcmCaptureThread pcm = new PcmCaptureThread();
        pcm.setListener(new AudioCaptureListener() {
            @Override public void onAudioRecordStart() { }
            @Override public void onAudioRecordStop() { }
            @Override public void onAudioRecordError(int error, String msg) { }
            @Override public void onAudioRecordPCM(byte[] data, int length, long timestamp) { frames.add(length); }
        });
        // 8 kHz mono 16-bit: one 2048-byte frame every 128 ms
        long begin = System.currentTimeMillis();
        pcm.start(context, 1, 8000, 16);
        Thread.sleep(450);
        pcm.stop();
        long elapsed = System.currentTimeMillis() - begin;
        assertTrue(frames.size() >= 2 && frames.size() <= elapsed / 128 + 1);
        for (int length : frames) {
            assertEquals(2048, length);
        }
    }
}
