package com.netease.nrtc.utility.video;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.frame.JavaI420Buffer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/** Appends captured I420 frames to a raw .yuv file (a debug dump). */
public class YuvDump {
    private final FileChannel channel;

    public YuvDump(String path) throws IOException {
        channel = new FileOutputStream(path).getChannel();
    }

    public void onFrame(VideoFrame frame) {
        if (!(frame.getBuffer() instanceof JavaI420Buffer)) {
            return;
        }
        JavaI420Buffer buffer = (JavaI420Buffer) frame.getBuffer();
        try {
            channel.write(buffer.getDataY().duplicate());
            channel.write(buffer.getDataU().duplicate());
            channel.write(buffer.getDataV().duplicate());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() throws IOException {
        channel.close();
    }
}
