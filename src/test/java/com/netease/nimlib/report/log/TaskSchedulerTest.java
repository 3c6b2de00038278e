package com.netease.nimlib.report.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimContext;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.biz.request.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskSchedulerTest {

    private final List<String> events = new ArrayList<>();

    private PendingRequest request(int serial, int retries) {
        return new PendingRequest(new BaseRequest(new ImPacket.Header((byte) 5, (byte) 7, serial)), 2, retries) {
            @Override
            public boolean prepare() {
                events.add("send" + serial);
                return true;
            }

            @Override
            public void onResponse(ImPacket pkt) {
                events.add("response" + serial + ":" + pkt.getResCode());
            }

            @Override
            public void onTimeout() {
                events.add("timeout" + serial);
            }
        };
    }

    @Before
    public void setUp() {
        NimContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void requestsGetTheirResponseOrTimeOutOnlyWhileRunning() {
        TaskScheduler scheduler = new TaskScheduler();
        assertFalse(scheduler.schedule(request(1, 0)));
        scheduler.start();

        assertTrue(scheduler.schedule(request(1, 0)));
        assertTrue(scheduler.schedule(request(2, 0)));
        // a packet of another command does not answer request 1
        assertFalse(scheduler.handleResponse(new ImPacket(new ImPacket.Header((byte) 5, (byte) 8, 1), (short) 200)));
        assertTrue(scheduler.handleResponse(new ImPacket(new ImPacket.Header((byte) 5, (byte) 7, 1), (short) 200)));
        assertNull(scheduler.getResult(new ImPacket(new ImPacket.Header((byte) 5, (byte) 7, 1), (short) 200)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("send1", "send2", "response1:200", "timeout2"), events);

        scheduler.stop();
        assertFalse(scheduler.schedule(request(3, 0)));
    }

    @Test
    public void resumeResendsRequestsThatHaveRetriesLeft() {
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.start();
        scheduler.schedule(request(4, 1));
        scheduler.resumeAll();
        assertEquals(List.of("send4", "send4"), events);
        // the retry is used up: the next timeout drops the request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("timeout4", events.get(2));
        assertFalse(scheduler.handleResponse(new ImPacket(new ImPacket.Header((byte) 5, (byte) 7, 4), (short) 200)));
    }
}
