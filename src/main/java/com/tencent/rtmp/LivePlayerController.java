/*
 * Wraps a player object behind a playback API for Android. The controller caches settings such as
 * view, surface, mute, volume, rate, rotation, render mode, config and listeners in fields. It
 * forwards each one to the player when a player exists, and startPlay replays them after it
 * creates or reuses one. Player events come back through onNotifyEvent, which filters and renames
 * them and adds the time-shift offset to progress before passing them to the view log and
 * ITXLivePlayListener. A main-looper Handler drives periodic volume reports and snapshot delivery;
 * stopPlay clears the URL, volume polling and time-shift state but keeps the player.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.datareport.TXCDRApi;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.structs.TXSVideoFrame;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.liteav.c;
import com.tencent.liteav.d;
import com.tencent.liteav.h;
import com.tencent.liteav.i;
import com.tencent.liteav.j;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.util.Vector;

import org.json.JSONObject;

/**
 * startPlay registers the controller with the player through player.a(this), which is how events
 * reach onNotifyEvent below.
 */
public class LivePlayerController implements com.tencent.liteav.basic.c.a {
    private Context               appContext;
    /**
     * Built in startPlay by j.a(appContext, playType) and kept across stopPlay; it is replaced
     * only when a start asks for a different play type. Until it exists, every setter only caches
     * its value.
     */
    private h player 		   = null;
    /**
     * Copied into the player's parameter object as field h by both setConfig and
     * setHardwareDecode; while true, setRawBuffer refuses buffers.
     */
    private boolean     hardwareDecode       = false;
    private boolean     enabled              = true;
    /**
     * Holds the string returned by encodeUrl, not the caller's argument. Empty means nothing was
     * started or stopPlay has run; setRawBuffer uses that as its not-started test and startPlay as
     * its restart test.
     */
    private String      url                  = "";
    private TXCloudVideoView videoView            = null;
    private boolean       muted                = false;
    private int           volume               = 100;
    private TXLivePlayer.ITXVideoRawDataListener videoRawDataListener = null;
    /**
     * Single-use output buffer: the frame callback takes it and sets this field back to null, so
     * one setRawBuffer call yields at most one delivered frame.
     */
    private byte[]        videoRawBuffer       = null;
    private boolean       autoPlay             = true;
    private TXLivePlayConfig config;
    private float         playRate             = 1.0f;
    private int           cacheStrategy;
    private boolean       snapshotPending      = false;
    private int renderMode = 0;
    private int renderRotation;
    /**
     * -1 means no player has been built yet; startPlay compares it with the requested type to
     * decide whether to build a new one.
     */
    private int     playerType = -1;
    private TXLivePlayer.ITXAudioRawDataListener audioRawDataListener = null;
    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private Vector<String> urlHistory = new Vector<String>();
    /**
     * True after seek restarted playback on a time-shift URL with play type 3 and that start
     * returned 0.
     */
    private boolean       timeShifting;
    /**
     * The URL that resumeTimeShift restarts with play type 1; it is set in startPlay only when
     * player.f() is true.
     */
    private String        timeShiftUrl;
    /**
     * Added to every progress value reported with event 2005 in onNotifyEvent.
     */
    private long          timeShiftOffset;
    /**
     * Created lazily by startTimeShift and dropped by stopPlay; resume, startPlay and seek read it
     * only when it is non-null.
     */
    private d timeShift;
    private long startTime = 0;

    private TXLivePlayer.ITXAudioVolumeEvaluationListener volumeListener = null;
    /**
     * Milliseconds between volume reports, where 0 means polling is off;
     * setVolumeEvaluationInterval never stores a positive value below 100.
     */
    private int                 volumeIntervalMs = 0;
    private VolumeTask          volumeTask = null;
    /**
     * Bound to the main looper, so VolumeTask runs, and volumeListener is called, on the main
     * thread.
     */
    private Handler             mainHandler;
    private ITXLivePlayListener playListener = null;


    /**
     * Keeps the application context instead of the passed one and creates the main-looper handler
     * used for volume polling.
     */
    public LivePlayerController(Context context) {
        appContext = context.getApplicationContext();
        TXCCommonUtil.setAppContext(appContext);
        TXCLog.init();
        mainHandler = new Handler(Looper.getMainLooper());
        TXCCommonUtil.setAppContext(appContext);
        TXCLog.init();
    }

    /**
     * Self-rescheduling poll. Each run reads player.i() only while player.c() is true and hands
     * the value to volumeListener. It then queues volumeTask again after interval ms while
     * interval stays positive. startVolumeTask replaces the default 300 through setInterval before
     * the first post.
     */
    private class VolumeTask implements Runnable {
        private int interval = 300;
        public void setInterval(int vInterval) {
            interval = vInterval;
        }
        @Override
        public void run() {
            if (player != null && player.c()) {
                int volume = player.i();
                if (volumeListener != null) {
                    volumeListener.onAudioVolumeEvaluationNotify(volume);
                }
            }
            if (mainHandler != null && interval > 0) {
                mainHandler.postDelayed(volumeTask, interval);
            }
        }
    };

    /**
     * Passes player.d whether an interval is set, then schedules the poll. Without a player it
     * returns early, and the stored interval is applied later by the call at the end of startPlay.
     */
    private void startVolumeTask() {
        if (player == null)
            return;
        player.d(volumeIntervalMs > 0);
        if (volumeIntervalMs > 0) {
            if (volumeTask == null) {
                volumeTask = new VolumeTask();
            }
            volumeTask.setInterval(volumeIntervalMs);
            if (mainHandler != null) {
                // Removing any pending run before posting keeps a single poll chain when this runs
                // again after an interval change or a restart.
                mainHandler.removeCallbacks(volumeTask);
                mainHandler.postDelayed(volumeTask, volumeIntervalMs);
            }
        }
    }

    /**
     * Besides removing the pending poll, this zeroes volumeIntervalMs. After stopPlay the caller
     * must set the evaluation interval again for reports to resume on the next start.
     */
    private void stopVolumeTask() {
        if (player != null)
            player.d(false);
        if (mainHandler != null) {
            mainHandler.removeCallbacks(volumeTask);
        }
        volumeTask = null;
        volumeIntervalMs = 0;
    }

    public void pause() {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        if (player != null) {
            TXCLog.w(StringResolver.toString(""), StringResolver.toString(""));
            player.a();
        }
    }

    /**
     * After player.b(), when player.f() is true the offset is re-read from timeShift (0 without
     * one), and player.g() runs only for a positive offset. The cached render mode is then sent
     * again.
     */
    public void resume() {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        if (player != null) {
            TXCLog.w(StringResolver.toString(""), StringResolver.toString(""));
            player.b();
            if (player.f()) {
                timeShiftOffset = (timeShift != null) ? timeShift.a() : 0;
                if (timeShiftOffset > 0) {
                    player.g();
                }
            }
            setRenderMode(renderMode);
        }
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        playListener = listener;
    }

    /**
     * Cached so startPlay can hand the view to a newly built player; null is forwarded like any
     * other value.
     */
    public void setRenderView(TXCloudVideoView view) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + videoView + StringResolver.toString("") + view + StringResolver.toString("") + this);
        videoView = view;
        if (player != null) player.a(videoView);
    }

    /**
     * Returns 0 on success. It returns -1 for an empty URL, or for a repeat of the current URL
     * while playing (0 when time-shifting). It returns -2 when no player exists for playType.
     */
    public int startPlay(String url, int playType) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);

        if (TextUtils.isEmpty(url)) {
            TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + this);
            return -1;
        }

        // A stored URL means an earlier start: a different URL, or the same one no longer playing,
        // first ends the old session with player.a(false).
        if (!TextUtils.isEmpty(this.url)) {
            if (this.url.equalsIgnoreCase(url) && isPlaying()) {
                TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + this);
                // The repeat start is fed through onNotifyEvent as event 2004 with an empty
                // bundle, so it passes the same filtering and reaches the view log and listener.
                if (timeShifting) {
                    onNotifyEvent(2004, new Bundle());
                }
                return timeShifting ? 0 : -1;
            }

            TXCLog.w(StringResolver.toString(""), StringResolver.toString("") + this);
            if (player != null) player.a(false);
            this.url = "";
        }

        TXCDRApi.initCrashReport(appContext);

        TXCLog.i(StringResolver.toString(""), StringResolver.toString(""));
        TXCLog.i(StringResolver.toString(""), StringResolver.toString(""));
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + url + StringResolver.toString("") + playType + StringResolver.toString("") + TXCCommonUtil.getSDKID() + StringResolver.toString("") + TXCCommonUtil.getSDKVersionStr() + StringResolver.toString(""));
        TXCLog.i(StringResolver.toString(""), StringResolver.toString(""));
        TXCLog.i(StringResolver.toString(""), StringResolver.toString(""));

        // Only the first start or a change of play type builds a player through j.a; otherwise the
        // existing object is reused with the cached settings below.
        if (playerType == -1 || playerType != playType) {
            player = j.a(appContext, playType);
        }

        playerType = playType;

        if (player == null) {
            return -2;
        }

        // For example, a space in the URL is escaped rather than kept, unless playType is 6.
        this.url = encodeUrl(url, playType);

        // Re-applies the cached config, or a default one when none was set, so cache, retry and
        // hardware-decode values reach the player before the URL is handed over.
        setConfig(config);

        if (videoView != null) {
            videoView.clearLog();
            videoView.setVisibility(View.VISIBLE);
        }

        // From here the cached settings are pushed to the player, so values set before the first
        // start, or while no player existed, take effect now.
        player.a(videoView);
        player.a(this);
        player.e(autoPlay);

        // Surface size is re-sent only together with a non-null surface.
        if (surface != null) {
            player.a(surface);
            player.a(surfaceWidth, surfaceHeight);
        }

        player.a(this.url, playType);
        player.b(muted);
        player.c(volume);
        player.b(playRate);
        player.b(cacheStrategy);
        player.a(renderRotation);
        setRenderMode(renderMode);
        player.a(audioRawDataListener);
        // Goes through the setter so the raw-frame wrapper is installed again after stopPlay
        // detached it.
        setVideoRawDataListener(videoRawDataListener);

        // When player.f() is true the encoded URL is remembered for resumeTimeShift, and a
        // positive offset from an existing timeShift triggers player.g().
        if (player.f()) {
            timeShiftUrl = this.url;
            timeShiftOffset = (timeShift != null) ? timeShift.a() : 0;
            if (timeShiftOffset > 0) {
                player.g();
            }
        }

        startVolumeTask();
        return 0;
    }

    /**
     * Hides the view only when isNeedClearLastImg is true and passes the same flag to
     * player.a(boolean). The player object stays for the next startPlay. Volume polling, the frame
     * callback, url, the offset, the timeShift object and the flag are all cleared, so a following
     * startPlay never takes the same-URL branch. Always returns 0.
     */
    public int stopPlay(boolean isNeedClearLastImg) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + isNeedClearLastImg + StringResolver.toString("") + this);

        if (isNeedClearLastImg) {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }
        stopVolumeTask();
        if (player != null) {
            // Detaches the raw-frame callback; startPlay installs it again through
            // setVideoRawDataListener.
            player.a((i)null);
            player.a(isNeedClearLastImg);
        }

        url               = "";
        timeShiftOffset   = 0;
        timeShift         = null;
        timeShifting      = false;
        return 0;
    }

    /**
     * false without a player; otherwise the value of player.c().
     */
    public boolean isPlaying() {
        return (player != null) ? player.c() : false;
    }

    /**
     * Cached so startPlay can pass it to a newly built player together with the cached size.
     */
    public void setSurface(Surface surface) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this.surface + StringResolver.toString("") + surface + StringResolver.toString("") + this);
        this.surface = surface;
        if (player != null) {
            player.a(this.surface);
        }
    }

    /**
     * Cached even without a player; startPlay re-sends the size only when a surface is set.
     */
    public void setSurfaceSize(int width, int height) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + width + StringResolver.toString("") + height + StringResolver.toString("") + this);
        surfaceWidth = width;
        surfaceHeight = height;
        if (player != null) {
            player.a(surfaceWidth, surfaceHeight);
        }
    }

    public void setRenderRotation(int rotation) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + rotation);
        renderRotation = rotation;
        if (player != null) player.a(rotation);
    }

    /**
     * Forwarded together with the application context; resume and startPlay call this again with
     * the cached value.
     */
    public void setRenderMode(int renderType) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + renderType);
        renderMode = renderType;
        if (player != null) player.a(appContext, renderMode);
    }

    public void setMute(boolean bEnable) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + bEnable);
        muted = bEnable;
        if (player != null) player.b(muted);
    }

    /**
     * Returns false before a start, with hardware decoding on, or without a player; otherwise the
     * buffer waits for the next decoded frame. It must hold at least width*height*3/2 bytes for
     * that frame, for example 345600 for 640x360, and that check happens only when the frame
     * arrives.
     */
    public boolean setRawBuffer(byte[] buffer) {
        if (url ==null || url.isEmpty()) {
            return false;
        }
        if (hardwareDecode) {
            TXLog.e(StringResolver.toString(""), StringResolver.toString(""));
            return false;
        }
        if (player == null) {
            TXCLog.e(StringResolver.toString(""), StringResolver.toString(""));
            return false;
        }
        videoRawBuffer = buffer;
        return true;
    }

    /**
     * The listener is cached so startPlay can install it again. A non-null listener installs a
     * frame callback on the player, and null removes it.
     */
    public void setVideoRawDataListener(TXLivePlayer.ITXVideoRawDataListener listener) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + listener);
        videoRawDataListener = listener;
        if (player == null) {
            return;
        }
        if (videoRawDataListener != null) {
            player.a(new i() {
                @Override
                public void a(String id, int type, TXSVideoFrame frame) {
                    // Frames without a positive size are skipped before the buffer is taken, so a
                    // queued buffer waits for a usable frame.
                    if (frame == null || frame.width <=0 || frame.height <= 0) {
                        return ;
                    }
                    // The buffer is taken and the field cleared before the size check, so a
                    // too-small buffer is dropped as well; a new one must be passed with
                    // setRawBuffer for every frame.
                    byte[] buffer = videoRawBuffer;
                    videoRawBuffer = null;
                    // Copied into a local so the null check and the call use the same listener.
                    TXLivePlayer.ITXVideoRawDataListener listener = videoRawDataListener;
                    if (listener != null && buffer !=null) {
                        if (buffer.length < frame.width * frame.height  * 3 / 2) {
                            TXCLog.e(StringResolver.toString(""), StringResolver.toString(""));
                            return;
                        }
                        // The frame's YUV data is loaded into the caller's array, and the listener
                        // gets that same array with the frame size and the pts cast to int. Only
                        // then is the frame released.
                        frame.loadYUVArray(buffer);
                        listener.onVideoRawDataAvailable(buffer, frame.width, frame.height, (int) frame.pts);
                        frame.release();
                    }
                }
            });
        } else {
            player.a((i)null);
        }
    }

    public void setAudioRawDataListener(TXLivePlayer.ITXAudioRawDataListener listener) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + listener);
        audioRawDataListener = listener;
        if (player != null) {
            player.a(audioRawDataListener);
        }
    }

    /**
     * Clamps to 0..100 before caching, so -5 becomes 0 and 150 becomes 100.
     */
    public void setVolume(int volume) {
        if (volume < 0) volume = 0;
        if (volume > 100) volume = 100;
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + volume);
        this.volume = volume;
        if (player != null) player.c(this.volume);
    }

    /**
     * The stored config is never null afterwards. The player's parameter object from player.q(),
     * or a new c when that returns null, gets the config fields plus the hardware-decode flag and
     * is handed back through player.a. Without a player only the config is stored, and startPlay
     * calls this again.
     */
    public void setConfig(TXLivePlayConfig config) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        this.config = config;
        if (this.config == null) {
            this.config = new TXLivePlayConfig();
        }
        if (player != null) {
            c param = player.q();
            if (param == null) {
                param = new c();
            }
            param.a = this.config.mCacheTime;
            param.g = this.config.mAutoAdjustCacheTime;
            param.c = this.config.mMinAutoAdjustCacheTime;
            param.b = this.config.mMaxAutoAdjustCacheTime;
            param.d = this.config.mVideoBlockThreshold;
            param.e = this.config.mConnectRetryCount;
            param.f = this.config.mConnectRetryInterval;
            param.i = this.config.mEnableNearestIP;
            param.l = this.config.mRtmpChannelType;
            param.h = this.hardwareDecode;
            param.m = this.config.mCacheFolderPath;
            param.n = this.config.mMaxCacheItems;
            param.j = this.config.mEnableMessage;
            param.k = this.config.mEnableMetaData;
            param.p = this.config.mHeaders;
            player.a(param);
        }
    }

    @Deprecated
    public void setPlayRate(float rate) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + rate);
        // Cached without a range check and re-sent through player.b(float) by startPlay.
        this.playRate = rate;
        if (player != null) player.b(this.playRate);
    }

    public void setCacheStrategy(int cacheStrategy) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + cacheStrategy);
        // Cached and re-sent through player.b(int) by startPlay.
        this.cacheStrategy = cacheStrategy;
        if (player != null) player.b(this.cacheStrategy);
    }

    /**
     * -1 without a player; otherwise whatever player.e() returns.
     */
    public int getProgress() {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        if (player != null) {
            return player.e();
        }
        return -1;
    }

    /**
     * Acts only while time-shifting; otherwise it returns -1. The flag is cleared before
     * restarting timeShiftUrl with play type 1, so a repeat of a URL still playing gets
     * startPlay's -1 rather than 0.
     */
    public int resumeTimeShift() {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        if (timeShifting) {
            timeShifting = false;
            return startPlay(timeShiftUrl, 1);
        }
        return -1;
    }

    /**
     * Plain seeks go to player.e when player.f() is false and no time shift is active. Otherwise
     * timeShift maps seekTime to a URL that is started with play type 3, and timeShifting records
     * whether that start returned 0. On success the offset becomes seekTime*1000: a seek to 30
     * gives 30000, added to later progress values. Without a URL or a timeShift, the listener gets
     * -2301 directly, bypassing onNotifyEvent.
     */
    public void seek(int seekTime) {
        TXCLog.d(StringResolver.toString(""), StringResolver.toString("") + seekTime);
        if (player != null) {
            if (!player.f() && !timeShifting) {
                player.e(seekTime);
            }
            else {
                String timeshiftUrl = (timeShift != null) ? timeShift.a(seekTime) : "";
                if (!TextUtils.isEmpty(timeshiftUrl)) {
                    timeShifting = (startPlay(timeshiftUrl, 3) == 0);
                    if (timeShifting) {
                        timeShiftOffset = seekTime * 1000;
                    }
                } else if (playListener != null) {
                    playListener.onPlayEvent(-2301, new Bundle());
                }
            }
        }
    }

    @Deprecated
    public void setAutoPlay(boolean autoPlay) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + autoPlay);
        // Only cached; it reaches the player through player.e(boolean) on the next startPlay, not
        // the current player.
        this.autoPlay = autoPlay;
    }

    /**
     * True only when both the manufacturer and the model match their resolved strings, ignoring
     * case.
     */
    private boolean isBlacklistedDevice() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringResolver.toString("")) && Build.MODEL.equalsIgnoreCase(StringResolver.toString(""))) {
            return true;
        }
        return false;
    }

    /**
     * Enabling is refused below API 18 or on the listed device, returning false and leaving the
     * flag unchanged; disabling is always accepted. With a player, only field h of its parameter
     * object is changed and sent back.
     */
    public boolean setHardwareDecode(boolean enable) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + enable);
        if (enable) {

            if (Build.VERSION.SDK_INT < 18) {
                TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + Build.VERSION.SDK_INT + StringResolver.toString(""));
                return false;
            }

            if (isBlacklistedDevice()) {
                TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + Build.MANUFACTURER + StringResolver.toString("") + Build.MODEL);
                return false;
            }
        }
        hardwareDecode = enable;
        if (player != null) {
            c param = player.q();
            if (param == null) {
                param = new c();
            }
            param.h = hardwareDecode;
            player.a(param);
        }
        return true;
    }

    /**
     * Returns -3 below API 18 and -1 when nothing is playing or no player exists; otherwise it
     * returns the player's result for recType.
     */
    public int startRecording(int recType) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        if (Build.VERSION.SDK_INT < 18) {
            TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + Build.VERSION.SDK_INT + StringResolver.toString(""));
            return  -3;
        }

        if (!isPlaying()) {
            TXCLog.e(StringResolver.toString(""), StringResolver.toString(""));
            return -1;
        }

        if (player != null) {
            return player.d(recType);
        }
        return -1;
    }

    /**
     * Not cached: it reaches only a player that already exists, so a player built later by
     * startPlay does not get it.
     */
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString(""));
        if (player != null) {
            player.a(listener);
        }
    }

    /**
     * Read only by VolumeTask on each run, so it can be set before or after the interval.
     */
    public void setVolumeEvaluationListener(TXLivePlayer.ITXAudioVolumeEvaluationListener listener) {
        volumeListener = listener;
    }

    /**
     * Positive intervals are raised to at least 100 ms: 50 becomes 100, while 300 stays 300. Zero
     * or negative turns polling off.
     */
    public void setVolumeEvaluationInterval(int intervalMs) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + intervalMs);
        if (intervalMs > 0) {
            volumeIntervalMs = (intervalMs < 100 ? 100 : intervalMs);
            startVolumeTask();
        } else {
            volumeIntervalMs = 0;
            stopVolumeTask();
        }
    }

    /**
     * -1 without a player; otherwise the player's result for content.
     */
    public int setExtraInfo(String content) {
        if (player != null) {
            return player.a(content);
        }
        return -1;
    }

    /**
     * Parses message as JSON and requires one key field, with an optional nested object. Only one
     * key value is handled: its nested integer is passed to player.c(boolean) as true when 1 and
     * false otherwise. Missing fields and other keys are logged and ignored; malformed JSON and
     * wrong types throw inside the try and are only logged.
     */
    public void onServerMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (!jsonObject.has(StringResolver.toString(""))) {
                TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + message);
                return;
            }
            String key = jsonObject.getString(StringResolver.toString(""));
            JSONObject value = null;
            if (jsonObject.has(StringResolver.toString(""))) {
                value = jsonObject.getJSONObject(StringResolver.toString(""));
            }
            if (key.equals(StringResolver.toString(""))) {
                if (value == null) {
                    TXCLog.e(StringResolver.toString(""), StringResolver.toString(""));
                    return;
                }
                if (!value.has(StringResolver.toString(""))) {
                    TXCLog.e(StringResolver.toString(""), StringResolver.toString(""));
                    return;
                }
                int switchValue = value.getInt(StringResolver.toString(""));
                if (player != null) {
                    player.c(switchValue == 1);
                }
            } else {
                TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + key);
            }
        } catch (Exception e) {
            TXCLog.e(StringResolver.toString(""), StringResolver.toString("") + message);
            e.printStackTrace();
        }
    }

    private String encodeUrl(String srcUrl, int playerType) {
        // Bytes are escaped one by one in the charset named by the resolved string.
        String retUrl   = srcUrl;
        // play type 6 is passed through without percent-encoding
        if (playerType != 6) {
            try {
                byte[] bytes = retUrl.getBytes(StringResolver.toString(""));

                StringBuilder out = new StringBuilder(bytes.length);
                for (int i = 0; i < bytes.length; i++) {
                    // Turns the signed byte into 0..255, so -61 becomes 195 and takes the escape
                    // branch.
                    int t   = (bytes[i]  < 0 ? bytes[i] + 256 : bytes[i]);
                    // Bytes at or below 32, from 127 upward, and the characters " % < > [ \ ] ^ `
                    // { | } are written through the format string with their numeric value. Every
                    // other byte is copied as a char.
                    if (t <= 32 || t >= 127 ||
                            t == 34 ||  t == 37 ||  t == 60 ||  t == 62 ||  t == 91 ||  t == 125 ||
                            t == 92 ||  t == 93 ||  t == 94 ||  t == 96 ||  t == 123 || t == 124 ) {
                        out.append(String.format(StringResolver.toString(""), t));
                    }
                    else {
                        out.append((char) bytes[i]);
                    }
                }
                retUrl = out.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // trim can only change the type-6 or fallback result, since escaping already replaced
        // every byte at or below 32.
        return retUrl.trim();
    }

    /**
     * One request at a time: a null listener or a pending request is ignored without a callback.
     * The flag is set before asking the player and cleared in notifySnapshot, or at once when
     * there is no player.
     */
    public void snapshot(final TXLivePlayer.ITXSnapshotListener listener) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + listener);
        if (snapshotPending || listener == null) {
            return;
        }

        snapshotPending = true;
        if (player != null) {
            player.a(new com.tencent.liteav.basic.d.j() {
                @Override
                public void a(Bitmap bitmap) {
                    notifySnapshot(listener, bitmap);
                }
            });
        } else {
            snapshotPending = false;
        }
    }

    /**
     * Delivery is posted to the main looper, so the listener runs on the main thread whatever
     * thread the player called from. The pending flag is cleared only after onSnapshot returns, so
     * a snapshot requested from inside onSnapshot is ignored.
     */
    private void notifySnapshot(final TXLivePlayer.ITXSnapshotListener listener, final Bitmap bitmap) {
        if (listener == null) return;

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSnapshot(bitmap);
                snapshotPending = false;
            }
        });
    }

    /**
     * Event 15001 goes to the view log and onNetStatus, 2005 is handled on its own, and 2026 is
     * dropped. All others go through the mapping switch.
     */
    @Override
    public void onNotifyEvent(int event, Bundle param) {
        if (event == 15001) {
            if (videoView != null) videoView.setLogText(param, null, 0);
            if (playListener != null) playListener.onNetStatus(param);
        } else if (event == 2005) {
            // For example, a reading of 4500 with timeShiftOffset 30000 gives 34500, stored as 34
            // under one key and 34500 under the other. A total of 0 or less is not forwarded, and
            // this event never reaches the view log.
            long progressms  = param.getInt(StringResolver.toString(""));
            progressms += timeShiftOffset;
            if (progressms > 0) {
                param.putInt(StringResolver.toString(""), (int)(progressms / 1000));
                param.putInt(StringResolver.toString(""), (int)progressms);

                if (playListener != null) playListener.onPlayEvent(event, param);
            }
        } else if (event != 2026) {
            // some events are folded into others; events not listed are dropped
            switch (event) {
                // For example, 3010 leaves the switch as 3002 and reaches the view and listener
                // under that number.
                case -2309:
                    event = -2301;
                    break;
                case 2021:
                case 2022:
                    event = 2008;
                    break;
                case 3006:
                case 3007:
                    event = 3005;
                    break;
                case 3009:
                case 3010:
                    event = 3002;
                    break;
                case -2307:
                case -2304:
                case -2302:
                case -2301:
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                case 2007:
                case 2008:
                case 2009:
                case 2012:
                case 2013:
                case 2015:
                case 2028:
                case 2101:
                case 2103:
                case 2105:
                case 2106:
                case 3003:
                    break;
                default:
                    return;
            }
            if (videoView != null) videoView.setLogText(null, param, event);
            if (playListener != null) playListener.onPlayEvent(event, param);
        }
    }

    /**
     * Creates timeShift lazily and returns its result for the current encoded url, the given url
     * and delay. The callback stores the new offset and calls player.g(), so later progress events
     * use it. stopPlay discards timeShift, so this must be called again after every stop.
     */
    public int startTimeShift(String url, final int delay) {
        TXCLog.i(StringResolver.toString(""), StringResolver.toString("") + this);
        if (timeShift == null) {
            timeShift = new d();
        }
        if (timeShift != null) {
            return timeShift.a(this.url, url, delay, new d.a() {
                @Override
                public void a(long offset) {
                    timeShiftOffset = offset;
                    if (player != null) player.g();
                }
            });
        }
        return -1;
    }
}
