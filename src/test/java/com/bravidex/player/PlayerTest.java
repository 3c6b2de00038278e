package com.bravidex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravidex.player.bean.IVideoInfo;
import com.bravidex.player.controller.ControllerVideoPlayer;
import com.bravidex.player.listener.SimplePlayerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The controller player: it plays into the page's container, reports the start, pauses only while playing, and leaves on
 * release; a tap on the video toggles the controls, a horizontal drag seeks, the pause button leaves it paused, and the
 * time labels read the player's seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private int starts;

    @Test
    public void playPauseResumeRelease() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        ControllerVideoPlayer player = new ControllerVideoPlayer(context);
        player.playerView.setOnSimplePlayerCallback(new SimplePlayerCallback() {
            @Override
            public void onPlayStart() {
                starts++;
            }

            @Override
            public void onPlayEnd() {
            }
        });
        player.pause();
        assertEquals(0, player.playerView.getPlayState());

        player.playInto(container, new IVideoInfo() {
            @Override
            public String getVideoPath() {
                return "http://v/1.mp4";
            }

            @Override
            public String getVideoTitle() {
                return "t";
            }
        });
        assertEquals(1, container.getChildCount());
        assertEquals(1, starts);
        assertEquals(1, player.playerView.getPlayState());
        player.pause();
        assertEquals(2, player.playerView.getPlayState());
        player.resume();
        assertEquals(1, player.playerView.getPlayState());

        player.release();
        assertEquals(0, container.getChildCount());
    }

    private static final String URL = "http://v/1.mp4";

    /** Plays a video of the given length into a laid-out 1080 x 1920 container, as the video page does. */
    private ControllerVideoPlayer play(int durationSeconds) {
        ShadowMediaMetadataRetriever.addMetadata(URL, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationSeconds * 1000L));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ControllerVideoPlayer player = new ControllerVideoPlayer(RuntimeEnvironment.getApplication());
        player.playInto(container, new IVideoInfo() {
            @Override
            public String getVideoPath() {
                return URL;
            }

            @Override
            public String getVideoTitle() {
                return "t";
            }
        });
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        return player;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 960, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 540);
        touch(view, MotionEvent.ACTION_UP, 540);
    }

    @Test
    public void tapShowsAndHidesControls() {
        ControllerVideoPlayer player = play(60);
        View bottomBar = player.playerView.findViewById(R.id.video_controller_bottom);
        assertEquals(View.GONE, bottomBar.getVisibility());
        tap(player.playerView);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        tap(player.playerView);
        assertEquals(View.GONE, bottomBar.getVisibility());
    }

    @Test
    public void horizontalDragSeeksWhenFingerLifts() {
        ControllerVideoPlayer player = play(60);
        touch(player.playerView, MotionEvent.ACTION_DOWN, 100);
        touch(player.playerView, MotionEvent.ACTION_MOVE, 370);
        touch(player.playerView, MotionEvent.ACTION_MOVE, 640);
        assertEquals(0f, player.playerView.getVodPlayer().getCurrentPlaybackTime(), 0f);
        touch(player.playerView, MotionEvent.ACTION_UP, 640);
        // half the view's width of a 60 s video
        assertEquals(30f, player.playerView.getVodPlayer().getCurrentPlaybackTime(), 0f);
    }

    @Test
    public void pauseButtonLeavesPlayerPaused() {
        ControllerVideoPlayer player = play(60);
        tap(player.playerView);
        player.playerView.findViewById(R.id.player_pause).performClick();
        assertEquals(2, player.playerView.getPlayState());
        assertFalse(player.playerView.videoPlayer.isPlaying());
        player.resume();
        assertEquals(1, player.playerView.getPlayState());
    }

    @Test
    public void timeLabelsReadPlayerSeconds() {
        ControllerVideoPlayer player = play(120);
        player.playerView.getVodPlayer().seek(60);
        tap(player.playerView);
        assertEquals("01:00", ((TextView) player.playerView.findViewById(R.id.player_progress)).getText().toString());
        assertEquals("02:00", ((TextView) player.playerView.findViewById(R.id.player_duration)).getText().toString());
    }

    private static void connect(int type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void mobileDataWarningPausesOnlyOffWifi() {
        ControllerVideoPlayer player = play(60);
        View cover = player.playerView.findViewById(R.id.video_controller_error);
        connect(ConnectivityManager.TYPE_WIFI);
        player.playerView.videoPlayer.handleNetworkState(true);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(1, player.playerView.getPlayState());

        connect(ConnectivityManager.TYPE_MOBILE);
        player.playerView.videoPlayer.handleNetworkState(true);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(2, player.playerView.getPlayState());
    }
}
