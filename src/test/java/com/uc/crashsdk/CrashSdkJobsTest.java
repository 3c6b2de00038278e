package com.uc.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.LogType;
import com.uc.crashsdk.report.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

// SDK internals: nothing in the app starts them, so a plain Application hosts them
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashSdkJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lifecycleTrackingFollowsTheVisibleActivityAndRecordsTheBackground() {
        assertTrue(CrashStateManager.registerLifecycle(app));
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(second.get().getComponentName().flattenToShortString(), CrashStateManager.sessionState);
        assertEquals(Integer.valueOf(1), CrashStateManager.activityStates.get(second.get()));
        assertTrue(CrashSdkInfo.getStateInfo().startsWith("fg"));

        first.pause().stop();
        assertTrue(CrashSdkInfo.getStateInfo().startsWith("fg"));   // the second screen is still visible
        second.pause().stop();
        assertEquals("", CrashStateManager.sessionState);
        assertTrue(CrashSdkInfo.getStateInfo().startsWith("bg"));
        first.destroy();
        second.destroy();
        assertTrue(CrashStateManager.activityStates.isEmpty());
    }

    @Test
    public void restartAfterCrashIsThrottledByTheInterval() {
        CrashStateManager.registerLifecycle(app);
        List<Boolean> restarts = new ArrayList<>();
        CrashCallbacks.setCrashClient(new ICrashClient() {
            @Override public void onLogGenerated(File logFile, String logType) { }
            @Override public void onClientProcessLogGenerated(String processName, File logFile, String logType) { }
            @Override public File onBeforeUploadLog(File logFile) { return logFile; }
            @Override public void onCrashRestarting(boolean isRestarting) { restarts.add(isRestarting); }
            @Override public String onGetCallbackInfo(String key, boolean immediately) { return ""; }
            @Override public void onAddCrashStats(String processName, int key, int count) { }
        });
        long saved = CrashSdkUtil.restartInterval;
        try {
            CrashSdkUtil.restartInterval = 3600;
            CrashStateManager.registerRestartIntent();
            CrashStateManager.checkLaunchThrottle(app);
            assertEquals(1, restarts.size());
            // a second crash within the hour restarts nothing
            CrashStateManager.checkLaunchThrottle(app);
            assertEquals(1, restarts.size());
        } finally {
            CrashSdkUtil.restartInterval = saved;
            CrashCallbacks.setCrashClient(null);
        }
    }

    @Test
    public void crashInfoStoreKeepsTheLastLinesAndWritesHeaders() throws Exception {
        assertEquals(LogType.JAVA_TYPE, CrashInfoStore.createCachedInfo("trail", 2, LogType.JAVA_TYPE));
        assertEquals(0, CrashInfoStore.createCachedInfo("none", 0, LogType.JAVA_TYPE));
        CrashInfoStore.addCachedLine("trail", "open room");
        CrashInfoStore.addCachedLine("trail", "send gift");
        assertEquals(LogType.JAVA_TYPE, CrashInfoStore.addCachedLine("trail", "leave room"));
        String text = CrashInfoStore.getCachedInfoText("trail");
        assertFalse(text.contains("open room"));
        assertTrue(text.endsWith("send gift\nleave room\n"));

        CrashInfoStore.addHeaderInfo("channel", "store");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CrashInfoStore.writeHeaderInfo(out, "UTF-8");
        assertTrue(out.toString("UTF-8").contains("channelstore\n"));
    }

    @Test
    public void scheduledTaskIsPendingUntilItRunsAndACancelledOneNeverRuns() {
        List<String> ran = new ArrayList<>();
        Runnable upload = () -> ran.add("upload");
        Runnable check = () -> ran.add("check");
        assertTrue(TaskScheduler.postDelayed(2, upload, 1000));
        assertTrue(TaskScheduler.postDelayed(2, check, 1000));
        assertTrue(TaskScheduler.isPending(upload));
        TaskScheduler.cancel(check);
        assertFalse(TaskScheduler.isPending(check));

        ShadowLooper.idleMainLooper(999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ran.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("upload"), ran);
        assertFalse(TaskScheduler.isPending(upload));
    }
}
