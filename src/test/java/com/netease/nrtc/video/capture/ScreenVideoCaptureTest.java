package com.netease.nrtc.video.capture;

import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Intent;

import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenVideoCaptureTest {

    @Test
    public void captureNeedsInitializeWithAnObserverFirst() {
        ScreenVideoCapturer capturer = new ScreenVideoCapturer(new Intent(), null);
        assertThrows(IllegalStateException.class, () -> capturer.startCapture(720, 1280, 15));
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("screen");
        assertThrows(RuntimeException.class,
                () -> capturer.initialize(RuntimeEnvironment.getApplication(), helper, null));
        helper.dispose();
    }
}
