package com.tencent.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// SDK internals: nothing in the app starts them, so a plain Application hosts them
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlayerControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startPauseResumeStop() {
        LivePlayerController player = new LivePlayerController(app);
        assertEquals(-1, player.startPlay("", 1));
        assertEquals(-2, player.startPlay("rtmp://live.example/room/1", 42));
        assertEquals(0, player.startPlay("rtmp://live.example/room/1", 0));
        assertTrue(player.isPlaying());
        // the same stream again is refused while it plays
        assertEquals(-1, player.startPlay("rtmp://live.example/room/1", 0));

        player.pause();
        assertFalse(player.isPlaying());
        player.resume();
        assertTrue(player.isPlaying());

        assertEquals(0, player.stopPlay(true));
        assertFalse(player.isPlaying());
        assertEquals(-1, player.startRecording(1));
    }

    @Test
    public void volumeEvaluationRunsAtLeastEvery100msWhilePlaying() {
        LivePlayerController player = new LivePlayerController(app);
        List<Integer> volumes = new ArrayList<>();
        player.setVolumeEvaluationListener(volumes::add);
        player.startPlay("http://live.example/room/2.flv", 1);
        player.setVolumeEvaluationInterval(30);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(volumes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(3, volumes.size());

        player.setVolumeEvaluationInterval(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, volumes.size());
    }

    @Test
    public void engineEventsAreFoldedOrDropped() {
        LivePlayerController player = new LivePlayerController(app);
        List<Integer> events = new ArrayList<>();
        List<Bundle> status = new ArrayList<>();
        player.setPlayListener(new ITXLivePlayListener() {
            @Override public void onPlayEvent(int event, Bundle param) { events.add(event); }
            @Override public void onNetStatus(Bundle s) { status.add(s); }
        });
        player.onNotifyEvent(2021, new Bundle());
        player.onNotifyEvent(3010, new Bundle());
        player.onNotifyEvent(-2309, new Bundle());
        player.onNotifyEvent(2004, new Bundle());
        player.onNotifyEvent(1234, new Bundle());
        player.onNotifyEvent(2026, new Bundle());
        player.onNotifyEvent(15001, new Bundle());
        assertEquals(List.of(2008, 3002, -2301, 2004), events);
        assertEquals(1, status.size());
    }
}
