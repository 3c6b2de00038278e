package com.netease.nimlib.rts.log;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.dispatch.EventManager;
import com.netease.nimlib.rts.RtsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtsLoggerTest {

    @Test
    public void anRtsEventGoesOutThroughTheCoresDispatchOnTheMainLooper() {
        EventManager.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        RtsLogger.log(new RtsEvent());
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // delivered to the observers under its name (none here: the name's hidden suffix is blank)
        shadowOf(Looper.getMainLooper()).idle();
    }
}
