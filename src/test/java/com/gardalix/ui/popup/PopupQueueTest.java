package com.gardalix.ui.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.gardalix.MainActivity;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mkdd.ddkm.R;
import com.pelvonex.makefriend.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The main screen's popups come one at a time: the next shows once the one before is closed. */
@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {

    @Test
    public void secondPopupWaitsForTheFirstToClose() throws Exception {
        TabHost.signIn(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showYoungPeopleTip();
        List<HelloGoddessRespBean.DataBean> goddesses = new Gson().fromJson("[{},{},{}]",
                new TypeToken<List<HelloGoddessRespBean.DataBean>>() { }.getType());
        activity.showHelloGoddess(goddesses);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof YoungPeopleTipDialog);
        assertTrue(first.isShowing());

        first.findViewById(R.id.youngpeople_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof GoddessSelectDialog);
        assertTrue(second.isShowing());
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
