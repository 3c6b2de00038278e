package com.netease.nrtc.voice.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.voice.frame.AudioFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioFrameConfigTest {

    @Test
    public void encoderFramesFollowTypeDurationAndFallbacks() {
        AudioFrame opus = AudioProcessingConfig.createFrame(4, 40, 32000, true, true, true, false);
        assertEquals(4, opus.frameType);
        assertEquals(48000, opus.sampleRate);
        assertEquals(2, opus.channelCount);
        assertEquals(48000 * 40 / 1000, opus.frameSize);
        assertEquals(32000, opus.bitrate);

        // unsupported Opus durations go to 40 or 60 ms
        assertEquals(16000 * 40 / 1000, AudioProcessingConfig.createFrame(4, 30, 0, false, false, false, true).frameSize);
        assertEquals(16000 * 60 / 1000, AudioProcessingConfig.createFrame(4, 50, 0, false, false, false, true).frameSize);

        // narrowband at 8 kHz: multiples of 10 up to 120 ms as asked, else 30/60 ms
        AudioFrame nb = AudioProcessingConfig.createFrame(2, 35, 0, false, false, false, false);
        assertEquals(8000, nb.sampleRate);
        assertEquals(8000 * 30 / 1000, nb.frameSize);

        // no duration: the type's default; unknown type: the fallback (Opus 16 kHz mono, 60 ms)
        assertEquals(4, AudioProcessingConfig.createFrame(9, 0, 0, false, false, false, false).frameType);

        EngineState.forceLowComplexity = true;
        try {
            assertEquals(0, AudioProcessingConfig.createFrame(4, 20, 0, true, false, false, false).complexity);
        } finally {
            EngineState.forceLowComplexity = false;
        }
    }

    @Test
    public void narrowbandFramesOfAnAskedDurationAreSampledAt8kHz() {
        AudioFrame nb = AudioProcessingConfig.createFrame(2, 20, 0, false, false, false, false);
        assertEquals(2, nb.frameType);
        assertEquals(8000, nb.sampleRate);
        assertEquals(8000 * 20 / 1000, nb.frameSize);
    }
}
