/*
 * Plays a Y4M video file as a capture source, reading one frame per tick and handing it to the
 * observer. The file is opened in the constructor, and reopened by initialize if dispose has
 * closed it. initialize must run before startCapture because it builds the Handler on the
 * SurfaceTextureHelper's looper; without that Handler, startCapture posts nothing. startCapture
 * posts tickTask, which delivers a frame and then reposts itself at a lag-corrected time. The
 * chain ends when stopCapture or dispose clears isRunning and removes the pending callback.
 */
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoReaderY4M;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.yunxin.base.trace.Trace;

import java.io.IOException;

public class FileVideoCapturer extends IVideoCapturer {
    private static final String TAG = StringResolver.resolve("");

    private final String inputFile;
    private int mFrameRate = 15;

    private volatile boolean isRunning = false;

    private IVideoCapturer.VideoCapturerObserver observer;
    private FrameReader videoReader;

    // Delay between two frames in milliseconds.
    private int delayTime = 66;
    // Time at which the next frame will be delivered.
    private long nextFrameTime;

    private volatile Handler mHandler;

    /**
     * Self-rescheduling loop. isRunning is checked on every run, so a run that was already queued
     * when the flag was cleared does nothing and ends the chain.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                tick();
                Handler handler = mHandler;
                if (handler != null) {
                    // Subtract the lag of this tick so the frame pace stays steady.
                    long currentTime = SystemClock.uptimeMillis();
                    long delayedTime = 0;
                    // nextFrameTime is zero only before the very first tick, so the first frame
                    // counts no lag.
                    if (nextFrameTime > 0) {
                        delayedTime = Math.max(currentTime - nextFrameTime, 0L);
                    }
                    // Lag is clamped at zero, so an early run never lengthens the gap. For
                    // example, with a plan of 1000 ms, an actual run at 1010 and delayTime 66, the
                    // lag is 10 and the next time is 1010 + 66 - 10 = 1066.
                    nextFrameTime = currentTime + delayTime - delayedTime;
                    handler.postAtTime(tickTask, nextFrameTime);
                }
            }
        }
    };

    public FileVideoCapturer(String inputFile) throws IOException {
        this.inputFile = inputFile;
        videoReader = create(inputFile);
    }

    /**
     * Logs the failing path and rethrows. The constructor therefore fails on an unreadable file,
     * while initialize catches the exception and keeps a null reader.
     */
    private VideoReaderY4M create(String filePath) throws IOException {
        try {
            return new VideoReaderY4M(filePath);
        } catch (IOException e) {
            Trace.e(TAG,
                    StringResolver.resolve("") + filePath);
            throw e;
        }
    }

    private void tick() {
        // A local copy is used so that dispose nulling the field cannot change the reader partway
        // through this tick.
        FrameReader videoReader = this.videoReader;
        if (videoReader == null) {
            return;
        }
        VideoFrame videoFrame;
        try {
            videoFrame = videoReader.getNextFrame();
        } catch (Exception e) {
            Trace.e(TAG, StringResolver.resolve("") + e);
            // A failed read skips this frame only; tickTask still reposts, so the loop keeps
            // going.
            return;
        }
        IVideoCapturer.VideoCapturerObserver observer = this.observer;
        if (observer != null) {
            observer.onFrameCaptured(videoFrame, mFrameRate, false);
        }
        // The frame is released here once the observer returns, and also when no observer is set.
        videoFrame.release();
    }

    @Override
    public void dispose() {
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(tickTask);
            mHandler = null;
        }
        FrameReader videoReader = this.videoReader;
        if (videoReader != null) {
            videoReader.close();
            this.videoReader = null;
        }
    }

    @Override
    public Type getType() {
        return Type.FILE;
    }

    @Override
    public void initialize(Context appContext, SurfaceTextureHelper helper, final VideoCapturerObserver capturerObserver) {
        this.observer = capturerObserver;
        if (mHandler == null) {
            mHandler = new Handler(helper.getHandler().getLooper());
        }
        if (videoReader == null) {
            try {
                videoReader = create(inputFile);
            } catch (IOException e) {
                // On failure the reader stays null, so every tick returns without delivering a
                // frame.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (isRunning) {
            Trace.w(TAG, StringResolver.resolve(""));
            return;
        }
        isRunning = true;
        mFrameRate = framerate;
        // Integer division: 15 fps gives 66 ms and 30 fps gives 33 ms.
        delayTime = 1000 / framerate;
        if (mHandler != null) {
            mHandler.post(tickTask);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (!isRunning) {
            Trace.w(TAG, StringResolver.resolve(""));
            return;
        }
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(tickTask);
        }
    }

    /**
     * Does nothing. The frame size comes from the file, and the pace is set only by startCapture.
     */
    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }
}
