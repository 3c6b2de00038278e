package com.netease.nrtc.netdetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nrtc.EventBus2;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.internal.NEMediaEngineConfig;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Network probe results of an RTC session go to the report pipeline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDetectReportTest {

    /** What the reporter collects for sending (the upload itself stops at the hidden HTTP method). */
    private final BlockingQueue<JSONArray> reports = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        EventBus2.register(NetDetectEvent.class, new AbsEventTracker() {
            @Override
            protected Object collectJson(ArrayList<AbsEvent> events) throws JSONException {
                JSONArray json = convertEventToJsonArray(events);
                reports.add(json);
                return json;
            }

            @Override
            public String eventName() {
                return "netdetect";
            }
        });
    }

    private static RtcConfig config(String... detect) {
        RtcConfig config = new RtcConfig();
        config.userId = 7;
        config.channel = 42;
        config.detect = new ArrayList<>();
        Collections.addAll(config.detect, detect);
        return config;
    }

    @Test
    public void probesOfTheDetectAddressesAreReported() throws Exception {
        try (ServerSocket target = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            String address = "127.0.0.1:" + target.getLocalPort();

            NetDetectEvent.startDetect(RuntimeEnvironment.getApplication(), config(address), "session",
                    new NEMediaEngineConfig("turn", "proxy"));

            JSONArray events = reports.poll(10, TimeUnit.SECONDS);
            assertNotNull(events);
            assertEquals(1, events.length());
            // both probe types of the one address, each with a measured round trip
            JSONArray results = events.getJSONObject(0).getJSONArray("");
            assertEquals(2, results.length());
            for (int i = 0; i < results.length(); i++) {
                assertEquals(address, results.getJSONObject(i).getString("address"));
                assertTrue(results.getJSONObject(i).getLong("rtt") >= 0);
            }
        }
    }

    @Test
    public void aFailedProbeStillLetsTheReportGoWithTheOtherResults() throws Exception {
        try (ServerSocket target = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            String address = "127.0.0.1:" + target.getLocalPort();

            // the second address is no host:port, so both of its probes fail
            NetDetectEvent.startDetect(RuntimeEnvironment.getApplication(), config(address, "nowhere"), "session",
                    new NEMediaEngineConfig("turn", "proxy"));

            JSONArray events = reports.poll(10, TimeUnit.SECONDS);
            assertNotNull(events);
            assertEquals(1, events.length());
            // the report keeps the two results that reached the first address
            JSONArray results = events.getJSONObject(0).getJSONArray("");
            assertEquals(2, results.length());
            for (int i = 0; i < results.length(); i++) {
                assertEquals(address, results.getJSONObject(i).getString("address"));
            }
        }
    }

    @Test
    public void aSessionWithoutDetectAddressesIsReportedWithoutProbing() throws Exception {
        NetDetectEvent.startDetect(RuntimeEnvironment.getApplication(), config(), "session",
                new NEMediaEngineConfig("turn", "proxy"));

        JSONArray events = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull(events);
        assertEquals(1, events.length());
    }
}
