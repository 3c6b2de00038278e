package com.netease.nrtc.video.channel;

import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.filter.FrameContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** When frame dumps are on, appends each step's I420 pixels to a file named after the step. */
public class FrameDumper {
    private final File directory;

    public FrameDumper(File directory) {
        this.directory = directory;
    }

    public void dump(String step, FrameContext context, VideoFrame.Buffer buffer, int rotation) {
        if (!EngineState.dumpEnabled || buffer == null) {
            return;
        }
        VideoFrame.Buffer turned = rotation != 0 ? buffer.rotate(rotation) : buffer.toI420();
        try (FileOutputStream out = new FileOutputStream(new File(directory, step), true)) {
            out.write(turned.toI420().getData());
        } catch (IOException | UnsupportedOperationException e) {
            e.printStackTrace();
        } finally {
            if (turned != buffer) {
                turned.release();
            }
        }
    }
}
