/*
 * Dumps a frame at several stages and returns it rotated by the context's frame rotation. Each
 * dump label starts with the buffer format from describeBuffer, and each stage is dumped both
 * unrotated and with the frame's own rotation. When mirroring is requested and the context holds a
 * mirror frame, that frame is rotated by the same angle and stored back as the context's output
 * frame.
 */
package com.netease.nrtc.video.filter;

import com.gardalix.StringResolver;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.channel.FrameDumper;

public class DebugDumpFilter extends FrameProcessor{

    private final FrameDumper dumper;

    public DebugDumpFilter(FrameDumper dumper) {
        this.dumper = dumper;
    }

    @Override
    VideoFrame process(FrameContext context, VideoFrame frame) {
        // before dump
        dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve(""), context, frame.getBuffer(), 0);
        dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve(""), context, frame.getBuffer(), frame.getRotation());

        // after rotation dump
        int beforeRotate = context.getFrameRotation();
        VideoFrame.Buffer outputBuffer = frame.getBuffer().rotate(beforeRotate) ;
        dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve("") + beforeRotate, context, outputBuffer, 0);
        dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve("") + beforeRotate, context, outputBuffer, frame.getRotation());

        boolean needMirror = context.needsMirror() || context.needsDualMirror();
        VideoFrame mirror = context.getMirrorFrame();
        if(needMirror && mirror != null){

            // before  mirror dump
            dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve(""), context, mirror.getBuffer(), 0);
            dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve(""), context, mirror.getBuffer(), frame.getRotation());


            // after mirror rotation dump
            VideoFrame.Buffer mirrorBuffer = mirror.getBuffer().rotate(beforeRotate) ;
            // The context's output frame is replaced by the rotated mirror, which keeps the
            // mirror's rotation and timestamp.
            context.setOutputFrame(new VideoFrame(mirrorBuffer, mirror.getRotation(), mirror.getTimestampMs()));

            dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve("") + beforeRotate, context, mirrorBuffer, 0);
            dumper.dump(describeBuffer(frame.getBuffer()) + StringResolver.resolve("") + beforeRotate, context, mirrorBuffer, frame.getRotation());
        }

        // The returned frame holds the rotated buffer but keeps the input's rotation value and
        // timestamp.
        VideoFrame result = new VideoFrame(outputBuffer, frame.getRotation(), frame.getTimestampMs());


        return result;
    }

    /**
     * Builds a fresh string on each call, used only as the prefix of dump labels.
     */
    private static String describeBuffer(VideoFrame.Buffer buffer){

        StringBuilder sb = new StringBuilder();
        return sb.append(StringResolver.resolve("")).append(buffer.getFormat())
            .append(StringResolver.resolve("")).toString();
    }

    @Override
    void release() {

    }
}
