package com.gardalix.module.home.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.gardalix.MainActivity;
import com.gardalix.module.home.main.widget.dialog.TipsDialog;
import com.mkdd.ddkm.R;
import com.pelvonex.makefriend.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
