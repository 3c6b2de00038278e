package com.netease.nrtc.video.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.opengl.EGL14;

import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.channel.FilterProvider;
import com.netease.nrtc.video.channel.FrameDumper;
import com.netease.nrtc.video.control.VideoFilter;
import com.netease.nrtc.video.control.VideoFormat;
import com.netease.nrtc.video.frame.OesTextureBuffer;
import com.netease.nrtc.video.gl.EglBase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoFilterStepsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void dumpsOff() {
        EngineState.dumpEnabled = false;
    }

    private static VideoFrame.I420Buffer i420(int width, int height) {
        byte[] data = new byte[width * height * 3 / 2];
        for (int i = 0; i < width * height; i++) {
            data[i] = (byte) i;
        }
        return new VideoFrame.I420Buffer(width, height, data);
    }

    @Test
    public void debugDumpWritesEachStepAndTurnsTheFrameByItsRotation() throws Exception {
        EngineState.dumpEnabled = true;
        File dir = tmp.newFolder();
        FrameContext context = new FrameContext(new VideoFormat(4, 2, 15), 0, 90, 0, false);
        VideoFrame out = new DebugDumpFilter(new FrameDumper(dir))
                .process(context, new VideoFrame(i420(4, 2), 0, 5L));

        // 4x2 turned 90 degrees clockwise: 2x4, first row is the left column read bottom up
        assertEquals(2, out.getBuffer().getWidth());
        assertArrayEquals(new byte[]{4, 0, 5, 1, 6, 2, 7, 3},
                Arrays.copyOf(out.getBuffer().toI420().getData(), 8));
        assertTrue(dir.list().length > 0);
    }

    @Test
    public void textureFramesGoToTheFilterOnItsOwnGlContextAndItsMirrorCopyIsKept() {
        VideoFrame filtered = new VideoFrame(i420(4, 2), 0, 5L);
        VideoFrame mirrored = new VideoFrame(i420(4, 2), 0, 5L);
        final VideoFilterParameter[] seen = new VideoFilterParameter[1];
        final boolean[] glCurrent = new boolean[1];
        VideoFilter filter = new VideoFilter() {
            @Override
            public boolean apply(com.netease.nrtc.sdk.common.VideoFrame frame, boolean externalMirror) {
                throw new AssertionError();
            }

            @Override
            public boolean apply(VideoFrame frame, VideoFrame[] out, VideoFilterParameter parameter) {
                seen[0] = parameter;
                glCurrent[0] = EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT;
                out[0] = filtered;
                out[1] = mirrored;
                return true;
            }
        };
        EglFrameFilter step = new EglFrameFilter(new FilterProvider() {
            @Override
            public VideoFilter getFilter() {
                return filter;
            }

            @Override
            public EglBase.Context getEglContext() {
                return null;
            }
        }, new FrameDumper(new File(".")));
        FrameContext context = new FrameContext(new VideoFormat(4, 2, 15), 0, 90, 0, false)
                .setFilterInput(false, true, true, true, 270, VideoFrame.FORMAT_I420);
        VideoFrame texture = new VideoFrame(new OesTextureBuffer(4, 2, VideoFrame.TextureBuffer.Type.OES, 3,
                new Matrix(), null, null), 90, 5L);

        assertSame(filtered, step.process(context, texture));
        assertTrue(glCurrent[0]);
        assertEquals(90, seen[0].frameRotation);
        assertEquals(270, seen[0].displayRotation);
        // the filter turned the frame itself and gave a second (mirrored) output
        assertEquals(0, context.getFrameRotation());
        assertSame(mirrored, context.getMirrorFrame());
        assertTrue(context.needsDualMirror());
        step.release();
    }
}
