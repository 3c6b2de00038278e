/*
 * Captures the device screen by mirroring it through MediaProjection into a VirtualDisplay whose
 * output surface wraps the SurfaceTextureHelper's SurfaceTexture. initialize stores the observer,
 * helper and context, and must come before startCapture. startCapture obtains the projection from
 * the stored permission result and builds the display on the helper's handler thread. Each texture
 * frame the helper reports is wrapped in a VideoFrame carrying the current display rotation and
 * passed to the observer. The display is always sized to the default display's real metrics rather
 * than the requested size, and it is rebuilt when the configuration orientation changes or
 * changeCaptureFormat runs.
 */
package com.netease.nrtc.video.capture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.gardalix.StringResolver;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;

@TargetApi(21)
public class ScreenVideoCapturer extends IVideoCapturer {
    private static final String TAG = StringResolver.resolve("");
    /**
     * Density given to every virtual display that createVirtualDisplay builds.
     */
    private static int VIRTUAL_DISPLAY_DPI = 400;

    private boolean mInitialized;
    private Context mApplicationContext;
    private IVideoCapturer.VideoCapturerObserver mObserver;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private final Intent mMediaProjectionPermissionResultData;
    private final MediaProjection.Callback mMediaProjectionCallback;
    private int mWidth;
    private int mHeight;
    private int mOrientation;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    /**
     * Created in listenOrientationChange during each start, and disabled in stopCapture.
     */
    OrientationEventListener mOrientationListener;

    /**
     * The Intent is the permission result used by startCapture to obtain the projection, and the
     * callback is registered on that projection. The capturer stays uninitialized until initialize
     * succeeds.
     */
    public ScreenVideoCapturer(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mMediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mMediaProjectionCallback = mediaProjectionCallback;
        mInitialized = false;
    }

    @Override
    public synchronized void changeCaptureFormat(final int width, final int height, final int framerate) {
        Trace.i(TAG, StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + framerate);
        // A missing initialize only logs a warning here; the null check below is what stops the
        // work.
        if (!mInitialized) {
            Trace.w(TAG, StringResolver.resolve(""));
        }
        // No virtual display exists before startCapture or after stopCapture, so the call does
        // nothing then.
        if (mVirtualDisplay == null) {
            return;
        }
        ThreadUtils.runOnThreadBlocking(mSurfaceTextureHelper.getHandler(), () -> {
            // The width, height and framerate arguments are only logged. The new size is read
            // again from the real display metrics, and the old display is released before a new
            // one is built.
            final DisplayMetrics metrics = getDisplayMetrics();
            mWidth = metrics.widthPixels;
            mHeight = metrics.heightPixels;
            mVirtualDisplay.release();
            createVirtualDisplay();
        });
    }

    @Override
    public synchronized void dispose() {
        Trace.i(TAG, StringResolver.resolve(""));
        mInitialized = false;
    }

    @Override
    public Type getType() {
        return Type.SCREEN_CAST;
    }

    @Override
    public synchronized void initialize(final Context applicationContext, final SurfaceTextureHelper surfaceTextureHelper, final VideoCapturerObserver videoCapturerObserver) {
        Trace.i(TAG, StringResolver.resolve(""));
        // A second call is ignored with a warning until dispose clears the flag.
        if (mInitialized) {
            Trace.w(TAG, StringResolver.resolve(""));
            return;
        }
        if (videoCapturerObserver == null) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
        // The observer is stored before the helper and context are checked, so a call that throws
        // below still leaves it set.
        mObserver = videoCapturerObserver;
        if (surfaceTextureHelper == null) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
        if (applicationContext == null) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
        mSurfaceTextureHelper = surfaceTextureHelper;
        mApplicationContext = applicationContext;
        mMediaProjectionManager = (MediaProjectionManager) mApplicationContext.getSystemService(StringResolver.resolve(""));
        mInitialized = true;
    }

    @Override
    public synchronized void startCapture(final int width, final int height, final int framerate) {
        Trace.i(TAG, StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + framerate);
        // The requested width, height and framerate are only logged; the size comes from the
        // display metrics in the posted task.
        if (!mInitialized) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
        // The result code is always passed as RESULT_OK together with the stored Intent. A null
        // handler makes the projection callback run on the calling thread's looper.
        mMediaProjection =
                mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, mMediaProjectionPermissionResultData);
        mMediaProjection.registerCallback(mMediaProjectionCallback, null);
        // Display creation, the started notification and the orientation listener are handed to
        // the helper's handler through runOnThread.
        ThreadUtils.runOnThread(mSurfaceTextureHelper.getHandler(), () -> {
            final DisplayMetrics metrics = getDisplayMetrics();
            mWidth = metrics.widthPixels;
            mHeight = metrics.heightPixels;
            createVirtualDisplay();
            mObserver.onCapturerStarted(true);
            listenOrientationChange();
        });

        mSurfaceTextureHelper.startListening((textureId, transformMatrix, timestampNs) -> {
            // The buffer uses mWidth and mHeight as they are when each frame arrives, so frames
            // take the new size after a rebuild. The timestamp is elapsedRealtime in milliseconds
            // rather than the callback's timestampNs, and the rate passed on is a fixed 30.
            final VideoFrame.TextureBuffer buffer = mSurfaceTextureHelper.createTextureBuffer(mWidth,
                    mHeight, RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix));
            final VideoFrame videoFrame =
                    new VideoFrame(buffer, VideoUtils.getDisplayRotation(mApplicationContext),
                            SystemClock.elapsedRealtime());
            IVideoCapturer.VideoCapturerObserver observer = mObserver;
            if (observer != null) {
                observer.onFrameCaptured(videoFrame, 30, false);
            }
            videoFrame.release();
        });
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        Trace.i(TAG, StringResolver.resolve(""));
        if (!mInitialized) {
            Trace.w(TAG, StringResolver.resolve(""));
        }
        // Order of teardown: the orientation listener is disabled so it cannot rebuild the
        // display, and listening stops so no further frames are delivered. The observer is then
        // told, and the display is released before the projection that created it is stopped.
        // Nulling the fields lets changeCaptureFormat's check skip afterwards.
        ThreadUtils.runOnThreadBlocking(mSurfaceTextureHelper.getHandler(), () -> {
            OrientationEventListener orientationListener = mOrientationListener;
            if (orientationListener != null) {
                orientationListener.disable();
            }
            mSurfaceTextureHelper.stopListening();
            IVideoCapturer.VideoCapturerObserver observer = mObserver;
            if (observer != null) {
                observer.onCapturerStopped();
            }
            VirtualDisplay virtualDisplay = mVirtualDisplay;
            if (virtualDisplay != null) {
                virtualDisplay.release();
                mVirtualDisplay = null;
            }
            MediaProjection mediaProjection = mMediaProjection;
            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(mMediaProjectionCallback);
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        });
    }

    private void createVirtualDisplay() {
        // The texture size is set first so the SurfaceTexture matches the display's buffer size.
        // Each call wraps the SurfaceTexture in a new Surface, and the display callbacks only log.
        mSurfaceTextureHelper.setTextureSize(mWidth, mHeight);
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(
                StringResolver.resolve(""), mWidth, mHeight, VIRTUAL_DISPLAY_DPI,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                new Surface(mSurfaceTextureHelper.getSurfaceTexture()), new VirtualDisplay.Callback() {
                    @Override
                    public void onPaused() {
                        super.onPaused();
                        Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
                    }

                    @Override
                    public void onResumed() {
                        super.onResumed();
                        Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                        Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                }, null);

    }

    private DisplayMetrics getDisplayMetrics() {
        // getRealMetrics reports the full screen size, including system bars, in the current
        // orientation. For example, 1080x2340 in portrait reads as 2340x1080 in landscape.
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wmgr =
                (WindowManager) mApplicationContext.getSystemService(StringResolver.resolve(""));
        final Display display = wmgr.getDefaultDisplay();
        display.getRealMetrics(metrics);
        return metrics;
    }

    private void listenOrientationChange() {
        Context applicationContext = mApplicationContext;
        if (applicationContext != null) {
            // Seeded with the current configuration orientation, so the first sensor callback does
            // not rebuild the display.
            mOrientation = applicationContext.getResources().getConfiguration().orientation;
            mOrientationListener = new OrientationEventListener(mApplicationContext, SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int i) {
                    // The listener fires on small sensor angle changes. Comparing the
                    // configuration orientation means a rebuild happens only when the
                    // configuration switches, such as from portrait to landscape.
                    int configOrientation = mApplicationContext.getResources().getConfiguration().orientation;
                    if (mOrientation != configOrientation) {
                        DisplayMetrics metrics = getDisplayMetrics();
                        mWidth = metrics.widthPixels;
                        mHeight = metrics.heightPixels;

                        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + configOrientation + StringResolver.resolve("") + mWidth + StringResolver.resolve("") + mHeight);

                        // A rebuild happens only while a display exists; mOrientation is still
                        // updated, so the change is not handled twice.
                        if (mVirtualDisplay != null) {
                            mVirtualDisplay.release();
                            createVirtualDisplay();
                        }
                        mOrientation = configOrientation;
                    }
                }
            };
            mOrientationListener.enable();
        }
    }
}
