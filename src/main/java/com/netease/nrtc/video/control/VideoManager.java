/*
 * Routes video commands from the engine either to the local VideoChannel2 or to the
 * RemoteVideoController, both built in the constructor and held until release. Nearly every method
 * first checks the shared enabled flag, which start sets and release clears. While it is off,
 * commands are skipped and queries return fixed fallbacks (false, null, 1, -501 or a 352x288
 * format at 15 fps). Calls that carry an account id compare it with activeId to pick the local or
 * the remote side, so setActiveId must come after start for that routing to see the real local id.
 */
package com.netease.nrtc.video.control;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nrtc.EventBus2;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.report.flag.FlagEvent;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.stats.EncodeStatInfo;
import com.netease.nrtc.video.RemoteVideoController;
import com.netease.nrtc.video.camera.CameraSizeSelector;
import com.netease.nrtc.video.channel.VideoChannel2;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.EglContexts;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.yunxin.base.trace.Trace;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLContext;

public class VideoManager {
    /**
     * Starts false, so every gated call is ignored until start; release flips it back at most once
     * per start.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);

    private VideoChannel2 channel;
    private RemoteVideoController remote;
    /**
     * Local account id, 0 until setActiveId runs; id-carrying calls go to the local channel on a
     * match and to the remote controller otherwise.
     */
    private long activeId;

    public VideoManager(Context context, EngineConfig engineConfig, VideoFilter videoFilter) {
        this.channel = new VideoChannel2(context, engineConfig, videoFilter);
        this.remote = new RemoteVideoController(context, videoFilter);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    /**
     * Gate for the public methods: a false result makes the caller return early or return its
     * fallback value.
     */
    private boolean isActive() {
        if (!enabled.get()) {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        return true;
    }

    public void release() {
        // compareAndSet lets only one caller run teardown, and only if start ran; the channel is
        // released before the remote controller, then both references are dropped.
        if (enabled.compareAndSet(true, false)) {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            channel.release();
            remote.release();
            channel = null;
            remote = null;
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    /**
     * Only raises the flag and always reports success; the channel and remote controller already
     * exist from the constructor.
     */
    public boolean start() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        enabled.set(true);
        return true;
    }

    public void startVideo(long id) {
        // With activeId 1001, id 2002 starts the remote stream, while 1001 or 0 marks local video
        // active; stopVideo routes the same way.
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + id);
        if (!isActive()) {
            return;
        }
        // The local id or 0 refers to the local channel, any other id to a remote stream
        if (id != activeId && id != 0L) {
            remote.startVideo(id);
        } else {
            channel.setLocalVideoActive(true);
        }
    }

    public void stopVideo(long id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + id);
        if (!isActive()) {
            return;
        }
        if (id != activeId && id != 0L) {
            remote.stopVideo(id);
        } else {
            channel.setLocalVideoActive(false);
        }
    }

    /**
     * The same rotation goes to the local channel and to the remote controller in one call.
     */
    public void setRotationValue(int degrees) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + degrees);
        if (!isActive()) {
            return;
        }
        channel.setRotation(degrees);
        remote.setRotation(degrees);
    }


    public void setPreviewMirror(boolean mirror) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + mirror);
        if (!isActive()) {
            return;
        }
        channel.setPreviewMirror(mirror);
    }

    /**
     * Forwards to the channel without checking the enabled flag, as setPreviewEnabled does too.
     */
    public void stopCapture() {
        channel.stopCapture();
    }

    public boolean isPreviewing() {
        if (!isActive()) {
            return false;
        }
        return channel.isPreviewing();
    }

    public void reset() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            return;
        }
        channel.reset();
    }

    public boolean isSending() {
        if (!isActive()) {
            return false;
        }
        return channel.isSending();
    }

    public void setPreviewEnabled(boolean enable) {
        channel.setPreviewEnabled(enable);
    }

    public VideoFormat getEncodeFormat() {
        if (!isActive()) {
            // A new 352x288, 15 fps object is built on each inactive call; getCaptureFormat and
            // getEncodeFormatAt return the same fallback.
            return new VideoFormat(352, 288, 15);
        }

        return channel.getEncodeFormat();
    }

    public VideoFormat getCaptureFormat() {
        if (!isActive()) {
            return new VideoFormat(352, 288, 15);
        }

        return channel.getCaptureFormat();
    }

    public boolean isRunning() {
        if (!isActive()) {
            return false;
        }
        return channel.isRunning();
    }

    public String getInfo() {
        if (!isActive()) {
            return "";
        }
        return channel.getInfo();
    }

    public boolean isStarted() {
        if (!isActive()) {
            return false;
        }
        return channel.isStarted();
    }

    public boolean isReady() {
        if (!isActive()) {
            return false;
        }
        return channel.isReady();
    }

    public int getState() {
        if (!isActive()) {
            // 1 is the state reported while inactive, whatever the channel's own state would be.
            return 1;
        }
        return channel.getState();
    }

    public boolean isFlipped() {
        if (!isActive()) {
            return false;
        }
        return channel.isFlipped();
    }

    public boolean isMirrored() {
        if (!isActive()) {
            return false;
        }
        return channel.isMirrored();
    }

    public void setViewport(int width, int height, int originX, int originY, int scaleMode) {
        if (!isActive()) {
            // An inactive call logs at error level instead of the info line below and applies
            // nothing; setViewportSize behaves the same.
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + originX + StringResolver.resolve("") + originY + StringResolver.resolve("") + scaleMode);
        channel.setViewport(width, height, originX, originY, scaleMode);
    }

    public void setFormat(int width, int height, int scaleMode) {
        if (!isActive()) {
            return;
        }
        // ScaleMode.find turns the integer into the channel's enum; setFormatWithScale,
        // setScaleMode and setCaptureMode convert the same way.
        channel.setFormat(width, height, VideoChannel2.ScaleMode.find(scaleMode));
    }

    public void setFormatWithScale(int width, int height, float scale, int scaleMode) {
        if (!isActive()) {
            return;
        }
        channel.setFormatWithScale(width, height, scale, VideoChannel2.ScaleMode.find(scaleMode));
    }

    public void setEncodeStatus(boolean active) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + active);
        if (!isActive()) {
            return;
        }
        // The flag chooses which side refreshes its encode status: true refreshes the local
        // channel, false the remote controller.
        if (active) {
            channel.refreshEncodeStatus();
        } else {
            remote.refreshEncodeStatus();
        }
    }

    public void removeRemote(long accId) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + accId);
        if (!isActive()) {
            return;
        }
        remote.removeRemote(accId);
    }

    public void refreshRemote(long id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + id);
        if (!isActive()) {
            return;
        }
        remote.refreshRemote(id);
    }

    public boolean isRemoteReady(long accountId) {
        if (!isActive()) {
            return false;
        }
        return remote.isRemoteReady(accountId);
    }

    public boolean hasRemote(long accountId) {
        if (!isActive()) {
            return false;
        }
        return remote.hasRemote(accountId);
    }

    public RemoteVideoState getRemote(long accountId) {
        if (!isActive()) {
            // Callers must handle null both here, while inactive, and from the remote controller's
            // own lookup.
            return null;
        }
        return remote.getRemote(accountId);
    }

    public void attachRemote(long videoSessionId) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + videoSessionId);
        if (!isActive()) {
            return;
        }
        remote.attachRemote(videoSessionId);
    }

    public void setScaleMode(int mode) {
        if (!isActive()) {
            return;
        }
        channel.setScaleMode(VideoChannel2.ScaleMode.find(mode));
    }

    public void setFps(int forcingFps) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + forcingFps);
        if (!isActive()) {
            return;
        }
        channel.setFps(forcingFps);
    }

    public boolean isFrameAvailable(long accountId) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + accountId);
        if (!isActive()) {
            return false;
        }
        // Only an exact match with activeId reaches the local channel; unlike startVideo, id 0
        // goes to the remote side unless activeId is still 0.
        if (accountId == activeId) {
            return channel.isFrameAvailable();
        } else {
            return remote.isFrameAvailable(accountId);
        }
    }

    public int getMaxFrameRate() {
        // Reads the camera size selector statically, so it needs neither the flag nor the channel.
        return CameraSizeSelector.getMaxFrameRate();
    }

    public DecodeStatInfo getDecodeStat(long accountId) {
        // Forwards without the enabled check, as getEncodeStat and setRotation(id, degree) also
        // do.
        return remote.getDecodeStat(accountId);
    }

    public VideoFormat getEncodeFormatAt(int index) {
        if (!isActive()) {
            return new VideoFormat(352, 288, 15);
        }
        return channel.getEncodeFormatAt(index);
    }

    public boolean startRemoteRender(IVideoRender render, long accountId, int scaleMode, boolean overlay) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            return false;
        }
        // The remote controller takes the account id first and the overlay flag before the scale
        // mode.
        return remote.startRender(accountId, render, overlay, scaleMode);
    }

    public boolean startLocalRender(IVideoRender render, int scaleMode, boolean overly) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            return false;
        }
        // The channel takes the overlay flag before the scale mode, the reverse of this method's
        // parameter order.
        return channel.startLocalRender(render, overly, scaleMode);
    }


    public EncodeStatInfo getEncodeStat(int type) {
        return channel.getEncodeStat(type);
    }

    public void setMirror(boolean enable) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + enable);
        if (!isActive()) {
            return;
        }
        channel.setMirror(enable);
    }

    public void setRotation(final long id, int degree) {
        remote.setRotation(id, degree);
    }

    public void setFlipped(boolean block) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + block);
        if (!isActive()) {
            return;
        }
        channel.setFlipped(block);
    }

    /**
     * Ignored while inactive, so an id set before start is lost and routing keeps comparing
     * against 0.
     */
    public void setActiveId(long id) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + id);
        if (!isActive()) {
            return;
        }
        activeId = id;
        channel.setLocalId(id);
    }

    public void setRemoteFlip(final long id, int degree) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + id + StringResolver.resolve("") + degree);
        if (!isActive()) {
            return;
        }
        // Flip for the local id goes to the channel's setFlip; any other id goes to the remote
        // controller for that stream.
        if (id == activeId) {
            channel.setFlip(degree);
        } else {
            remote.setFlip(id, degree);
        }
    }

    public void setRemoteFlipPreview(final boolean flip) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + flip);
        if (!isActive()) {
            return;
        }
        remote.setFlipPreview(flip);
    }

    public void setLocalVideoFlag(boolean enable) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + enable);
        if (!isActive()) {
            return;
        }
        channel.setLocalVideoFlag(enable);
    }

    public void setLocalQuality(int quality) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + quality);
        if (!isActive()) {
            return;
        }
        channel.setQuality(quality);
    }

    public void setRemoteStreamParams(long id, int subType, boolean flip, boolean mirror) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + id + StringResolver.resolve("") + subType + StringResolver.resolve("") + flip + StringResolver.resolve("") + mirror);
        if (!isActive()) {
            return;
        }
        // The local channel receives subType, flip and mirror, while a remote id receives only
        // subType; flip and mirror are not applied on that path.
        if (id == activeId) {
            channel.setStreamParams(subType, flip, mirror);
        } else {
            remote.setStreamType(id, subType);
        }
    }

    public void setViewportSize(int width, int height, int x, int y, int scaleMode) {
        if (!isActive()) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + x + StringResolver.resolve("") + y + StringResolver.resolve("") + scaleMode);
        channel.setViewportSize(width, height, x, y, scaleMode);
    }

    public void setRemoteQuality(final long id, int quality) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + id + StringResolver.resolve("") + quality);
        if (!isActive()) {
            return;
        }
        remote.setQuality(id, quality);
    }

    public void startVideoSend() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            return;
        }
        channel.setVideoSending(true);
    }

    public void stopVideoSend() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            return;
        }
        channel.setVideoSending(false);
    }

    public void setBitrate(int kbps) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + kbps);
        if (!isActive()) {
            return;
        }
        channel.setBitrate(kbps);
    }

    public void sendFrame(long accountId, int type, byte[] data, int length, boolean flip) {
        if (!isActive()) {
            return;
        }
        // Records a profile sample tagged with the account id and frame type as strings and the
        // value 100 before forwarding the frame.
        ProfileReporter.getInstance().record(StringResolver.resolve(""), StringResolver.resolve(""), String.valueOf(accountId), String.valueOf(type), 100);
        remote.sendFrame(accountId, type, data, length, flip);
    }

    public boolean bindRemote(long remoteId, long capturerId) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + remoteId);
        if (!isActive()) {
            return false;
        }
        // A remoteId of 0 binds the capturer to the local channel whatever activeId holds; any
        // other id binds through the remote controller.
        if (remoteId == 0L) {
            return channel.bindCapturer(capturerId);
        }
        return remote.bind(remoteId, capturerId);
    }

    public boolean setEglContext(EGLContext context) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            return false;
        }
        // A null context passes null to both sides; otherwise EglContexts.resolve wraps it, and
        // the channel and remote controller share that one object.
        EglBase.Context context2 = null;
        if (context != null) {
            context2 = EglContexts.resolve(context);
        }
        channel.setEglContext(context2);
        remote.setEglContext(context2);
        return true;
    }

    public boolean setEglContext(android.opengl.EGLContext context) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            return false;
        }
        // Same flow as the javax EGLContext overload, for the android.opengl context type.
        EglBase.Context context2 = null;
        if (context != null) {
            context2 = EglContexts.resolve(context);
        }
        channel.setEglContext(context2);
        remote.setEglContext(context2);
        return true;
    }

    public int attachCapturer(IVideoCapturer capturer) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!isActive()) {
            // -501 is the code returned while inactive; otherwise the channel's own result passes
            // through.
            return -501;
        }
        return channel.attachCapturer(capturer);
    }

    public void setCaptureMode(boolean blocking, int scaleMode) {
        // Posts a FlagEvent with the same arguments before the channel applies the mode, and does
        // so without the enabled check.
        EventBus2.post(new FlagEvent(blocking, scaleMode));
        channel.setCaptureMode(blocking, VideoChannel2.ScaleMode.find(scaleMode));
    }

}
