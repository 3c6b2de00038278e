package com.netease.vcloud.video.effect.vcloud.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.netease.vcloud.video.effect.VideoEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectPipelineTest {

    @Test
    public void framesReadBackAsVideoRangeI420OrAsRgba() {
        EffectPipeline pipeline = new EffectPipeline();
        // no GL driver here: the mapped pixel buffer comes back empty, so the read falls back and the
        // (black) pixels stay zero; black in video-range I420 is Y 16, U and V 128
        byte[] yuv = pipeline.readFrame(1, 4, 2, null);
        assertEquals(12, yuv.length);
        assertEquals(16, yuv[0]);
        assertEquals((byte) 128, yuv[8]);
        assertEquals((byte) 128, yuv[11]);
        byte[] rgba = pipeline.readFrame(1, 4, 2, VideoEffect.DataFormat.RGBA);
        assertEquals(32, rgba.length);
        assertEquals(0, rgba[0]);
        pipeline.release();
    }

    @Test
    public void anEffectPassKeepsItsFramebufferUntilTheFrameSizeChanges() {
        EffectPipeline pipeline = new EffectPipeline();
        VideoEffect.TextureData first = pipeline.applyColor(3, 4, 2, 1);
        VideoEffect.TextureData same = pipeline.applyColor(3, 4, 2, 2);
        VideoEffect.TextureData resized = pipeline.applyColor(3, 8, 4, 1);
        assertEquals(first.frameBuffer, same.frameBuffer);
        assertNotEquals(first.frameBuffer, resized.frameBuffer);
        assertEquals(8, resized.width);
        pipeline.release();
    }
}
