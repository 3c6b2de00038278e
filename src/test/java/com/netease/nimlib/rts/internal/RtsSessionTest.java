package com.netease.nimlib.rts.internal;

import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtsSessionTest {

    /** The session loads its native engine first; with no such library here (its name is hidden) it refuses to start. */
    @Test
    public void sessionWithoutItsNativeLibraryIsRefused() {
        assertThrows(UnsatisfiedLinkError.class, () -> new RtsSession(RuntimeEnvironment.getApplication(),
                null, new Handler(Looper.getMainLooper()), null));
    }
}
