package com.netease.nimlib.m.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.NimContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferDispatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void finishedTransferReachesLiveTasksAndItsFileEveryDestination() throws Exception {
        NimContext.init(RuntimeEnvironment.getApplication());
        File downloaded = tmp.newFile("session.tmp");
        try (FileWriter w = new FileWriter(downloaded)) {
            w.write("data");
        }
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch done = new CountDownLatch(2);
        e listener = new e() {
            @Override
            public void onStart(d task) {
                events.add("start " + task.a());
            }

            @Override
            public void onGetLength(d task, long length) {
                events.add("length " + length);
            }

            @Override
            public void onProgress(d task, long progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onOK(d task) {
                events.add("ok " + task.a());
                done.countDown();
            }

            @Override
            public void onFail(d task, String error) {
                events.add("fail");
            }

            @Override
            public void onExpire(d task, String reason) {
                events.add("expire");
            }

            @Override
            public void onCancel(d task) {
                events.add("cancel " + task.a());
            }
        };
        String first = new File(tmp.getRoot(), "a/copy.bin").getPath();
        String second = new File(tmp.getRoot(), "b/moved.bin").getPath();
        String session = downloaded.getPath();
        f.a().a(session, new d("one", first, listener));
        f.a().a(session, new d("two", second, listener));
        d cancelled = new d("three", second, listener);
        f.a().a(session, cancelled);
        cancelled.e();

        b dispatcher = new b("task", session);
        dispatcher.a(session);
        dispatcher.b(session, 4L);
        dispatcher.a(session, 2L);
        dispatcher.a(session, 3L); // within 200 ms of the last progress: dropped
        dispatcher.b(session);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("cancel three", "start one", "start two", "length 4", "length 4",
                "progress 2", "progress 2", "ok one", "ok two"), events);
        assertEquals(2L, f.a().b(session).b());
        // one destination got a copy, the other the file itself
        int copies = (new File(first).exists() ? 1 : 0) + (new File(second).exists() ? 1 : 0);
        assertEquals(2, copies);
        assertFalse(downloaded.exists());
        assertEquals("data", new String(Files.readAllBytes(new File(first).toPath())));
        f.a().c(session);
    }
}
