/*
 * Runs the provider's VideoFilter over each frame, choosing a byte-array path or a frame path from
 * the context's primary and secondary flags. The byte path converts the frame to the context's
 * pixel format and copies it into reused arrays in frameHolder. The filter then rewrites those
 * arrays, and the results are wrapped as new frames. The frame path hands the frame and a
 * parameter block to the filter inside an EGL context created on first use. Either path can put a
 * mirrored frame into the context, and the EGL context is dropped when filtering is off or release
 * is called.
 */
package com.netease.nrtc.video.filter;

import com.gardalix.StringResolver;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.channel.FilterProvider;
import com.netease.nrtc.video.channel.FrameDumper;
import com.netease.nrtc.video.control.VideoFilter;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.EglContexts;
import com.netease.yunxin.base.trace.Trace;

public class EglFrameFilter extends FrameProcessor {

    private final FilterProvider provider;
    private final FrameDumper dumper;
    /**
     * Reused holder for filter.apply. The filter may rewrite its data, size, format, rotation and
     * dualInput fields, which are read back afterwards.
     */
    private com.netease.nrtc.sdk.common.VideoFrame frameHolder = new com.netease.nrtc.sdk.common.VideoFrame();
    private EglBase eglBase;
    /**
     * Scratch arrays that only grow; the mirror array is reallocated together with the input
     * array, so both have the same length.
     */
    private byte[] inputBuffer;
    private byte[] mirrorBuffer;
    /**
     * Set by whichever path logs first, so that log appears once per instance.
     */
    private boolean loggedFormat;

    public EglFrameFilter(FilterProvider provider, FrameDumper dumper) {
        this.provider = provider;
        this.dumper = dumper;
    }

    @Override
    VideoFrame process(FrameContext context, VideoFrame frame) {
        VideoFilter filter = provider.getFilter();
        // The filter is fetched on each frame. With no filter, or with neither primary nor
        // secondary needed, the frame passes through unchanged.
        if ((context.needsPrimary() || context.needsSecondary()) && filter != null) {
            VideoFrame result;
            if(context.needsPrimary()){
                if(context.needsSecondary()){
                    // dual input
                    result = processDual(context, frame, filter);
                    dumper.dump(StringResolver.resolve(""), context, result.getBuffer(), result.getRotation());
                }else{
                    // single input
                    result = processSingle(context, frame, filter);
                    dumper.dump(StringResolver.resolve(""), context, result.getBuffer(), result.getRotation());
                }
            }else{
                if(context.needsSecondary()){
                    // dual input
                    result = processDual(context, frame, filter);
                    dumper.dump(StringResolver.resolve(""), context, result.getBuffer(), result.getRotation());
                }else{
                    result = frame;
                }
            }

            return result;


        } else {
            // Dropping EGL here means the next dual-path frame builds a fresh context in initEgl.
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }

            return frame;
        }
    }


    private VideoFrame processSingle(FrameContext context, VideoFrame frame, VideoFilter filter) {

        // 格式 16 的帧不经字节数据处理，直接返回
        if(frame.getBuffer().getFormat() == 16){
            return frame;
        }

        // Sizing for a square of the longer side fits the frame in either orientation; a 640x480
        // frame is sized as 640x640.
        int size = Math.max(frame.getRotatedWidth(), frame.getRotatedHeight());
        int dataLen = VideoUtils.calcBufferSize(frame.getBuffer().getFormat(), size, size);
        if (inputBuffer == null || dataLen > inputBuffer.length) {
            inputBuffer = new byte[dataLen];
            mirrorBuffer = new byte[dataLen];
        }

        // The converted buffer is released right after its bytes are copied, so the filter works
        // only on inputBuffer.
        final VideoFrame.Buffer buffer = frame.getBuffer().toFormat(context.getPixelFormat());
        buffer.toBytes(inputBuffer);
        frameHolder.data = inputBuffer;
        frameHolder.dataMirror = mirrorBuffer;
        frameHolder.dualInput = false;
        frameHolder.width = buffer.getWidth();
        frameHolder.height = buffer.getHeight();
        frameHolder.dataLen = dataLen;
        frameHolder.rotation = context.getFrameRotation();
        frameHolder.format = buffer.getFormat();

        buffer.release();

        boolean processed = filter.apply(frameHolder, context.isExternalMirror());
        if(!loggedFormat){
            loggedFormat = true;
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("")
                + context.isExternalMirror() + StringResolver.resolve("") + frameHolder.dualInput +
                StringResolver.resolve(""));
        }

        // On success the context takes the rotation and dual-input flag the filter left in
        // frameHolder. The output wraps frameHolder.data at the width, height and format the
        // filter reported.
        if (processed) {
            try {
                context.setRotation(frameHolder.rotation);
                context.setDualInput(frameHolder.dualInput);
                final VideoFrame.Buffer result = VideoFrame
                    .asBuffer(frameHolder.data, frameHolder.format, frameHolder.width, frameHolder.height);


                // 需要镜像画面时同时输出镜像帧
                boolean needMirror = context.needsMirror() || context.needsDualMirror();
                if(needMirror){
                    final VideoFrame.Buffer result2 = VideoFrame
                        .asBuffer(frameHolder.dataMirror, frameHolder.format, frameHolder.width, frameHolder.height);
                    VideoFrame mirror = new VideoFrame( result2, frameHolder.rotation, frame.getTimestampMs());
                    context.setOutputFrame(mirror);

                    dumper.dump(StringResolver.resolve(""), context, mirror.getBuffer(), mirror.getRotation());
                }



                return new VideoFrame(result, frameHolder.rotation, frame.getTimestampMs());

            } catch (IllegalAccessException ignore) {
                // If asBuffer throws, the unfiltered input frame is returned.
                ignore.printStackTrace();
                return frame;
            }
        }

        return frame;
    }

    private VideoFrame processDual(FrameContext context, VideoFrame frame, VideoFilter filter) {
        // EGL is set up lazily on the thread that calls process and is made current there.
        if (eglBase == null) {
            initEgl(provider.getEglContext());
        }

        VideoFilterParameter pm = buildParameter(context);

        VideoFrame[] result = new VideoFrame[2];
        // The filter writes its primary output to result[0] and an optional secondary output to
        // result[1].
        boolean processed = filter.apply(frame, result, pm);

        if (processed) {
            if(!loggedFormat){
                loggedFormat = true;
                Trace.i(StringResolver.resolve(""), StringResolver.resolve("")
                    + frame.getBuffer().getFormat() + StringResolver.resolve("")
                    + context.isExternalMirror() + StringResolver.resolve(""));
            }

            if(result[0] == null){
                return frame;
            }else{
                // Rotation resets to 0, and dual input is reported only when a secondary frame
                // exists.
                context.setRotation(0);
                context.setDualInput(result[1]!=null);

                // 需要镜像画面时同时输出镜像帧
                boolean needMirror = context.needsMirror() || context.needsDualMirror();
                if(needMirror){
                    // When a secondary frame exists, it becomes the output frame; otherwise the
                    // primary frame serves as both the output frame and the return value.
                    if(result[1] == null) {
                        context.setOutputFrame(result[0]);
                    }else{
                        context.setOutputFrame(result[1]);
                        dumper.dump(StringResolver.resolve(""), context, result[1].getBuffer(), result[1].getRotation());
                    }
                }

                return result[0];
            }


        }else{
            return frame;
        }
    }

    private void initEgl(EglBase.Context externalContext) {
        eglBase = EglContexts.createEglBase(externalContext);
        // A dummy pbuffer surface lets the context be made current without a window.
        eglBase.createDummyPbufferSurface();
        eglBase.makeCurrent();
    }

    private VideoFilterParameter buildParameter(FrameContext context) {
        if (context == null) {
            return null;
        }
        final VideoFilterParameter pm = new VideoFilterParameter();
        pm.displayRotation = context.getDisplayRotation();
        pm.frameRotation = context.getFrameRotation();
        pm.isExternalMirror = context.isExternalMirror();
        pm.isInternalMirrored = context.isInternalMirrored();
        return pm;
    }

    @Override
    void release() {
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }


}
