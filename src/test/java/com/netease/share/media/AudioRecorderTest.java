package com.netease.share.media;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecorderTest {

    @Test
    public void recorderChecksItsArgumentsThenNeedsTheNativeEncoder() {
        Application app = RuntimeEnvironment.getApplication();
        assertThrows(IllegalArgumentException.class, () -> new AudioRecorder(app, "", 1000));
        assertThrows(IllegalArgumentException.class, () -> new AudioRecorder(app, "/tmp/a.aac", 3, 1000));
        // the encoder library's name is hidden: loading it fails on every fallback name
        assertThrows(UnsatisfiedLinkError.class, () -> new AudioRecorder(app, "/tmp/a.aac", 1000));
    }
}
