package com.gardalix.module.home.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bravidex.player.player.SuperPlayerView;
import com.gardalix.MainActivity;
import com.gardalix.module.home.main.widget.dialog.TipsDialog;
import com.mkdd.ddkm.R;
import com.pelvonex.makefriend.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's floating live window: it shows a live stream and its close button hides it with the day's tip. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    @Test
    public void showThenCloseWithTip() throws Exception {
        TabHost.signIn(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showWindow("rtmp://live/1", "");
        View window = activity.findViewById(R.id.card_floating_bg);
        assertEquals(View.VISIBLE, window.getVisibility());

        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(View.INVISIBLE, window.getVisibility());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipsDialog);
        assertTrue(tip.isShowing());
    }

    @Test
    public void leavingTheMainScreenPausesThePreviewAndComingBackResumesIt() throws Exception {
        TabHost.signIn(false, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showWindow("rtmp://live/1", "");
        ViewGroup liveView = controller.get().findViewById(R.id.rl_live_view);
        SuperPlayerView player = (SuperPlayerView) liveView.getChildAt(0);
        assertTrue(player.getVodPlayer().isPlaying());

        controller.pause();
        assertFalse(player.getVodPlayer().isPlaying());
        controller.resume();
        assertTrue(player.getVodPlayer().isPlaying());
    }
}
