package com.bravidex.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.bravidex.player.bean.IVideoInfo;
import com.bravidex.player.controller.ControllerVideoPlayer;
import com.bravidex.player.listener.SimplePlayerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The controller player: it plays into the page's container, reports the start, pauses only while playing, and leaves on release. */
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
}
