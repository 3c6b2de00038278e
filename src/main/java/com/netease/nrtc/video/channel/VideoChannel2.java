package com.netease.nrtc.video.channel;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.stats.EncodeStatInfo;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.control.VideoFilter;
import com.netease.nrtc.video.control.VideoFormat;
import com.netease.nrtc.video.filter.CropScaleFilter;
import com.netease.nrtc.video.filter.EglFrameFilter;
import com.netease.nrtc.video.filter.FrameContext;
import com.netease.nrtc.video.filter.FrameFilterChain;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.yunxin.base.trace.Trace;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local video channel: the attached capturer's frames go through the filter chain (the app's video filter,
 * then crop, scale and rotation to the layer's format) to the local render and, while sending, to the encoded
 * stream layers. Encoding and sending are the engine's native part (not here): each sent frame is counted in
 * its layer's encode statistics.
 */
public final class VideoChannel2 implements FilterProvider {

    /** Simulcast layers: the full-size stream and the small base stream. */
    public enum ScaleMode {
        High(0),
        Base(1);

        private final int videoType;

        ScaleMode(int videoType) {
            this.videoType = videoType;
        }

        public int videoType() {
            return videoType;
        }

        /** The layer of a video type; the full-size one for an unknown type. */
        public static ScaleMode find(int videoType) {
            for (ScaleMode mode : values()) {
                if (mode.videoType == videoType) {
                    return mode;
                }
            }
            return High;
        }
    }

    public static final int STATE_IDLE = 1;
    public static final int STATE_CAPTURING = 2;
    public static final int STATE_SENDING = 3;

    private final Context context;
    private final EngineConfig config;
    private final VideoFilter videoFilter;
    private final FrameFilterChain chain;
    private final Map<Integer, IVideoCapturer> capturers = new ConcurrentHashMap<>();
    private final AtomicInteger nextCapturerId = new AtomicInteger();
    private final EncodeStatInfo[] encodeStats = {new EncodeStatInfo(), new EncodeStatInfo()};
    private final VideoFormat[] encodeFormats = new VideoFormat[2];
    private final AtomicInteger droppedFrames = new AtomicInteger();

    private IVideoCapturer capturer;
    private SurfaceTextureHelper helper;
    private volatile EglBase.Context eglContext;
    private volatile IVideoRender localRender;
    private volatile int renderScaleMode;
    private volatile VideoFormat captureFormat;
    private volatile ScaleMode scaleMode = ScaleMode.High;
    private volatile boolean localActive;
    private volatile boolean capturing;
    private volatile boolean started;
    private volatile boolean sending;
    private volatile boolean previewEnabled = true;
    private volatile boolean previewMirror;
    private volatile boolean mirror;
    private volatile boolean flipped;
    private volatile boolean localVideoFlag = true;
    private volatile boolean captureBlocking;
    private volatile int displayRotation;
    private volatile int flip;
    private volatile int quality;
    private volatile long localId;
    private volatile long lastFrameTimeMs;
    private final int[] viewport = new int[5];

    public VideoChannel2(Context context, EngineConfig config, VideoFilter videoFilter) {
        this.context = context;
        this.config = config;
        this.videoFilter = videoFilter;
        this.captureFormat = config.videoFormat;
        this.encodeFormats[ScaleMode.High.videoType] = config.videoFormat;
        this.encodeFormats[ScaleMode.Base.videoType] = new VideoFormat(config.videoFormat.width / 2,
                config.videoFormat.height / 2, config.videoFormat.frameRate);
        FrameDumper dumper = new FrameDumper(config.dumpDirectory != null ? config.dumpDirectory
                : new File(context.getCacheDir(), StringResolver.resolve("")));
        this.chain = new FrameFilterChain() {
            @Override
            public void processFrame(FrameContext frameContext, VideoFrame frame) {
                onFrameProcessed(frameContext, frame);
            }
        };
        chain.addProcessor(new EglFrameFilter(this, dumper));
        chain.addProcessor(new CropScaleFilter(dumper));
    }

    @Override
    public VideoFilter getFilter() {
        return videoFilter;
    }

    @Override
    public EglBase.Context getEglContext() {
        return eglContext;
    }

    public void setEglContext(EglBase.Context context) {
        this.eglContext = context;
    }

    /** Takes the capturer as the local source; its id, for bindCapturer. */
    public int attachCapturer(IVideoCapturer newCapturer) {
        int id = nextCapturerId.incrementAndGet();
        capturers.put(id, newCapturer);
        bindCapturer(id);
        return id;
    }

    /** Makes an attached capturer the local source, stopping the previous one. */
    public synchronized boolean bindCapturer(long capturerId) {
        IVideoCapturer next = capturers.get((int) capturerId);
        if (next == null) {
            return false;
        }
        if (next == capturer) {
            return true;
        }
        boolean wasCapturing = capturing;
        stopCapture();
        capturer = next;
        if (helper == null) {
            helper = SurfaceTextureHelper.create(StringResolver.resolve(""));
        }
        capturer.initialize(context, helper, new IVideoCapturer.VideoCapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                started = success;
            }

            @Override
            public void onCapturerStopped() {
                started = false;
            }

            @Override
            public void onFrameCaptured(VideoFrame frame, int frameRate, boolean mirrored) {
                onLocalFrame(frame, mirrored);
            }
        });
        if (wasCapturing || localActive) {
            startCapture();
        }
        return true;
    }

    private synchronized void startCapture() {
        if (capturer != null && !capturing) {
            VideoFormat format = captureFormat;
            capturer.startCapture(format.width, format.height, format.frameRate);
            capturing = true;
        }
    }

    public synchronized void stopCapture() {
        if (capturer != null && capturing) {
            capturing = false;
            try {
                capturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void setLocalVideoActive(boolean active) {
        localActive = active;
        if (active) {
            startCapture();
        } else {
            stopCapture();
        }
    }

    private void onLocalFrame(VideoFrame frame, boolean externalMirror) {
        if (!localActive) {
            return;
        }
        boolean texture = frame.getBuffer() instanceof VideoFrame.TextureBuffer;
        FrameContext frameContext = new FrameContext(encodeFormats[scaleMode.videoType], config.cropRatio,
                frame.getRotation(), (displayRotation + flip) % 360, false)
                .setFilterInput(videoFilter != null && !texture, videoFilter != null && texture, previewMirror,
                        externalMirror, displayRotation, VideoFrame.FORMAT_I420);
        if (texture && videoFilter == null) {
            // no filter to turn the texture into bytes: the render and the encoder take the texture as it is
            onFrameProcessed(frameContext, frame);
            return;
        }
        chain.submitFrame(frameContext, frame, droppedFrames::incrementAndGet);
    }

    private void onFrameProcessed(FrameContext frameContext, VideoFrame frame) {
        lastFrameTimeMs = frame.getTimestampMs();
        VideoFrame mirrorFrame = frameContext.getMirrorFrame();
        IVideoRender render = localRender;
        if (previewEnabled && render != null) {
            // the filter's mirrored copy is already mirrored; otherwise the render mirrors
            render.onFrame(mirrorFrame != null ? mirrorFrame : frame, mirrorFrame == null && previewMirror,
                    renderScaleMode);
        }
        if (mirrorFrame != null) {
            mirrorFrame.release();
        }
        if (sending && localVideoFlag) {
            VideoFrame.Buffer buffer = frame.getBuffer();
            encodeStats[scaleMode.videoType].onFrame(buffer.getWidth(), buffer.getHeight(),
                    VideoUtils.calcBufferSize(buffer.getFormat(), buffer.getWidth(), buffer.getHeight()));
        }
    }

    public boolean startLocalRender(IVideoRender render, boolean overlay, int scaleMode) {
        localRender = render;
        renderScaleMode = scaleMode;
        return true;
    }

    public void release() {
        stopCapture();
        for (IVideoCapturer each : capturers.values()) {
            each.dispose();
        }
        capturers.clear();
        capturer = null;
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
        localRender = null;
        chain.releaseAsync();
    }

    public void reset() {
        setLocalVideoActive(false);
        sending = false;
        lastFrameTimeMs = 0;
        refreshEncodeStatus();
    }

    public void refreshEncodeStatus() {
        for (EncodeStatInfo stat : encodeStats) {
            stat.reset();
        }
    }

    public EncodeStatInfo getEncodeStat(int type) {
        return type >= 0 && type < encodeStats.length ? encodeStats[type] : null;
    }

    public void setFormat(int width, int height, ScaleMode mode) {
        VideoFormat old = encodeFormats[mode.videoType];
        encodeFormats[mode.videoType] = new VideoFormat(width, height, old.frameRate);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + mode + width + height);
    }

    public void setFormatWithScale(int width, int height, float scale, ScaleMode mode) {
        setFormat(Math.round(width * scale) & ~1, Math.round(height * scale) & ~1, mode);
    }

    /** Forces the capture and encode frame rate. */
    public synchronized void setFps(int fps) {
        VideoFormat format = captureFormat;
        captureFormat = new VideoFormat(format.width, format.height, fps);
        for (int i = 0; i < encodeFormats.length; i++) {
            encodeFormats[i] = new VideoFormat(encodeFormats[i].width, encodeFormats[i].height, fps);
        }
        if (capturer != null && capturing) {
            capturer.changeCaptureFormat(format.width, format.height, fps);
        }
    }

    public VideoFormat getEncodeFormat() {
        return encodeFormats[scaleMode.videoType];
    }

    public VideoFormat getEncodeFormatAt(int index) {
        return encodeFormats[ScaleMode.find(index).videoType];
    }

    public VideoFormat getCaptureFormat() {
        return captureFormat;
    }

    public int getState() {
        if (!capturing) {
            return STATE_IDLE;
        }
        return sending ? STATE_SENDING : STATE_CAPTURING;
    }

    public String getInfo() {
        return captureFormat + StringResolver.resolve("") + getEncodeFormat() + StringResolver.resolve("")
                + droppedFrames.get();
    }

    public boolean isPreviewing() {
        return capturing && previewEnabled && localRender != null;
    }

    public boolean isRunning() {
        return capturing;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isReady() {
        return capturer != null;
    }

    public boolean isSending() {
        return sending;
    }

    public boolean isFrameAvailable() {
        return lastFrameTimeMs != 0;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isMirrored() {
        return mirror;
    }

    public void setVideoSending(boolean sending) {
        this.sending = sending;
    }

    public void setPreviewEnabled(boolean enable) {
        previewEnabled = enable;
    }

    public void setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setFlip(int degrees) {
        flip = degrees;
    }

    public void setRotation(int degrees) {
        displayRotation = degrees;
    }

    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    public void setStreamParams(int subType, boolean flipped, boolean mirror) {
        scaleMode = ScaleMode.find(subType);
        this.flipped = flipped;
        this.mirror = mirror;
    }

    public void setLocalId(long id) {
        localId = id;
    }

    public void setLocalVideoFlag(boolean enable) {
        localVideoFlag = enable;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setBitrate(int kbps) {
        for (EncodeStatInfo stat : encodeStats) {
            stat.targetBitrate = kbps;
        }
    }

    public void setViewport(int width, int height, int originX, int originY, int scaleMode) {
        setViewportSize(width, height, originX, originY, scaleMode);
    }

    public synchronized void setViewportSize(int width, int height, int x, int y, int scaleMode) {
        viewport[0] = width;
        viewport[1] = height;
        viewport[2] = x;
        viewport[3] = y;
        viewport[4] = scaleMode;
    }

    public void setCaptureMode(boolean blocking, ScaleMode mode) {
        captureBlocking = blocking;
        scaleMode = mode;
    }
}
