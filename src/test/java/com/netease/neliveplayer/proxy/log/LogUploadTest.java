package com.netease.neliveplayer.proxy.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.netease.neliveplayer.NEPlayerGlobal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        NEPlayerGlobal.setUploadListener(null);
    }

    private static void waitUntilGone(File f) throws InterruptedException {
        for (int i = 0; i < 100 && f.exists(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void logFileGoesToTheAppsUploaderAndIsDeletedOnlyWhenUploaded() throws Exception {
        NEPlayerGlobal.init(RuntimeEnvironment.getApplication());
        LogManager manager = new LogManager(Log.DEBUG);
        final AtomicReference<Map<String, String>> fields = new AtomicReference<>();
        final CountDownLatch called = new CountDownLatch(2);
        NEPlayerGlobal.setUploadListener((url, params, files) -> {
            fields.set(params);
            called.countDown();
            // the app's uploader accepts the second file only
            return files.values().iterator().next().endsWith("sent.log");
        });

        File kept = tmp.newFile("refused.log");
        manager.uploadLog(new JSONObject().put("app", "x"), kept.getPath(), -1);
        File sent = tmp.newFile("sent.log");
        manager.uploadLog(new JSONObject().put("app", "y"), sent.getPath(), -1);

        assertTrue(called.await(5, TimeUnit.SECONDS));
        waitUntilGone(sent);
        assertFalse(sent.exists());
        assertTrue(kept.exists());
        assertEquals("y", fields.get().get("app"));
    }
}
