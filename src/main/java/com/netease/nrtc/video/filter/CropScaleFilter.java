/*
 * Centre-crops each frame to a size derived from its dimensions and the context's crop value,
 * scales the crop to an aligned size for the target format, rotates it by base plus extra
 * rotation, and mirrors it vertically when the context reports internal mirroring. CropScaleFilter
 * only forwards to a private CropScaleProcessor. That processor caches the crop and scale sizes
 * and recomputes them only when the target format, crop value or input size changes. The buffer is
 * dumped through the FrameDumper at each stage.
 */
package com.netease.nrtc.video.filter;

import com.gardalix.StringResolver;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.channel.FrameDumper;
import com.netease.nrtc.video.control.VideoFormat;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

public class CropScaleFilter extends FrameProcessor {

    private final FrameProcessor processor;

    public CropScaleFilter(FrameDumper dumper) {
        processor = new CropScaleProcessor(dumper);
    }

    @Override
    VideoFrame process(FrameContext context, VideoFrame frame) {
        return processor.process(context, frame);
    }

    @Override
    void release() {
    }

    private static class CropScaleProcessor extends FrameProcessor {

        private int cropWidth;
        private int cropHeight;
        private int offsetX;
        private int offsetY;
        private int scaledWidth;
        private int scaledHeight;
        private final FrameDumper dumper;

        /**
         * Inputs of the last computed config. lastResolution starts null, so the first frame
         * recomputes.
         */
        private VideoFormat lastResolution;
        private int lastRotation;
        private int lastWidth;
        private int lastHeight;


        private CropScaleProcessor(FrameDumper dumper) {
            this.dumper = dumper;
        }

        @Override
        VideoFrame process(FrameContext context, VideoFrame frame) {

            int inputFrameWidth = frame.getBuffer().getWidth();
            int inputFrameHeight = frame.getBuffer().getHeight();

            // resolve crop and scale config
            int cropWidth = this.cropWidth;
            // Locals start from the cached sizes, so an unchanged config skips the size helpers.
            int cropHeight = this.cropHeight;
            int scaledWidth = this.scaledWidth;
            int scaledHeight = this.scaledHeight;

            VideoFormat targetFormat = context.getVideoFormat();
            // The value from getCropRatio is passed to cropSize and also forms part of the cache
            // key.
            int rotation = context.getCropRatio();

            boolean configChanged = !targetFormat.equals(lastResolution) || lastRotation != rotation ||
                lastWidth != inputFrameWidth || lastHeight != inputFrameHeight;


            if (configChanged) {
                final Size crop = VideoUtils.cropSize(inputFrameWidth, inputFrameHeight, rotation);
                cropWidth = crop.getWidth();
                cropHeight = crop.getHeight();

                final Size target = VideoUtils.scaleSizeWithAlignment(cropWidth, cropHeight, targetFormat.width, targetFormat.height);
                scaledWidth = target.getWidth();
                scaledHeight = target.getHeight();

                Trace.i(StringResolver.resolve(""), String.format(StringResolver.resolve(""), inputFrameWidth, inputFrameHeight,
                    targetFormat.width, targetFormat.height, scaledWidth, scaledHeight));

                lastResolution = targetFormat;
                lastRotation = rotation;
                lastWidth = inputFrameWidth;
                lastHeight = inputFrameHeight;

                this.cropWidth = cropWidth;
                this.cropHeight = cropHeight;
                this.scaledWidth = scaledWidth;
                this.scaledHeight = scaledHeight;
                // The offsets centre the crop. A 1280x720 input with a 960x720 crop gives offsetX
                // 160 and offsetY 0, and an odd margin rounds down.
                offsetX = (inputFrameWidth - cropWidth) >> 1;
                offsetY = (inputFrameHeight - cropHeight) >> 1;
            }

            // before crop buffer dump
            dumper.dump(StringResolver.resolve(""), context, frame.getBuffer(), 0);
            dumper.dump(StringResolver.resolve(""), context, frame.getBuffer(), frame.getRotation());

            // do crop
            VideoFrame.Buffer result =
                frame.getBuffer().cropAndScale(offsetX, offsetY, cropWidth, cropHeight, scaledWidth, scaledHeight);
            dumper.dump(StringResolver.resolve(""), context, result, 0);

            // 按 BaseRotation + ExtraRotation 旋转
            int totalRotation = (context.getBaseRotation() + context.getExtraRotation()) % 360;
            // % 360 keeps the sum within one turn; base 270 plus extra 180 gives 90.
            VideoFrame.Buffer rotated = result.rotate(totalRotation);
            dumper.dump(StringResolver.resolve("") + totalRotation, context, rotated, 0);

            // 按 gl 内镜像状态做垂直镜像
            boolean needReverseMirror = context.isInternalMirrored();
            VideoFrame.Buffer mirrored = rotated.mirror(false, needReverseMirror);
            dumper.dump(StringResolver.resolve("") + needReverseMirror, context, mirrored, 0);
            // Only the mirrored buffer is kept. The cropped and rotated intermediates are released
            // here, and the input frame is left for the caller to release.
            rotated.release();
            result.release();

            // Rotation is 0 because the rotation is already applied to the pixels; the input
            // timestamp is kept.
            VideoFrame cropped = new VideoFrame(mirrored, 0, frame.getTimestampMs());
            return cropped;
        }

        @Override
        void release() {
        }
    }
}
