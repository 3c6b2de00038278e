package com.netease.nrtc.video.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.channel.FrameDumper;
import com.netease.nrtc.video.control.VideoFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameFilterChainTest {

    /** An I420 frame whose Y sample at (x, y) is x + 10 * y. */
    private static VideoFrame frame(int width, int height) {
        byte[] data = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                data[y * width + x] = (byte) (x + 10 * y);
            }
        }
        return new VideoFrame(new VideoFrame.I420Buffer(width, height, data), 0, 1000L);
    }

    /** Runs one frame through a chain holding the crop/scale filter and gives the Y plane that comes out. */
    private static byte[] filter(FrameContext context, VideoFrame input, int outWidth, int outHeight) throws Exception {
        final BlockingQueue<VideoFrame.I420Buffer> out = new LinkedBlockingQueue<>();
        FrameFilterChain chain = new FrameFilterChain() {
            @Override
            public void processFrame(FrameContext ctx, VideoFrame frame) {
                VideoFrame.I420Buffer buffer = (VideoFrame.I420Buffer) frame.getBuffer();
                out.add(new VideoFrame.I420Buffer(buffer.getWidth(), buffer.getHeight(), buffer.getData().clone()));
            }
        };
        chain.addProcessor(new CropScaleFilter(new FrameDumper(new File("."))));
        chain.submitFrame(context, input, () -> { });
        VideoFrame.I420Buffer result = out.poll(5, TimeUnit.SECONDS);
        chain.releaseAsync();
        assertNotNull(result);
        assertEquals(outWidth, result.getWidth());
        assertEquals(outHeight, result.getHeight());
        return Arrays.copyOf(result.getData(), outWidth * outHeight);
    }

    @Test
    public void frameIsCroppedToTheRatioAroundItsCentreAndScaledToTheTarget() throws Exception {
        // 8x4 cropped to 1:1 keeps columns 2..5; the 2x2 target takes every other sample
        FrameContext context = new FrameContext(new VideoFormat(2, 2, 15), 1, 0, 0, false);
        assertArrayEquals(new byte[]{2, 4, 22, 24}, filter(context, frame(8, 4), 2, 2));
    }

    @Test
    public void frameIsTurnedByBaseAndExtraRotationThenFlippedBackWhenGlMirroredIt() throws Exception {
        // 4x2 fits its 4x4 target unscaled; 90 degrees clockwise gives 2x4, then upside down
        FrameContext context = new FrameContext(new VideoFormat(4, 4, 15), 0, 45, 45, true);
        assertArrayEquals(new byte[]{13, 3, 12, 2, 11, 1, 10, 0}, filter(context, frame(4, 2), 2, 4));
    }
}
