// Stand-in for the LiteAV player engine (ProGuard name com.tencent.liteav.h; native SDK that can't load here):
// keeps the play state and every setting it is given; it decodes and renders nothing, so it sends no events,
// reports no progress and measures volume 0.
package com.tencent.liteav;

import android.content.Context;
import android.view.Surface;

import com.tencent.liteav.basic.d.j;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

public class h {
    private final int playType;
    private String url;
    private boolean playing;
    private boolean paused;
    private boolean autoPlay = true;
    private boolean mute;
    private boolean volumeEvaluation;
    private int volume = 100;
    private float rate = 1.0f;
    private int cacheStrategy;
    private int rotation;
    private int renderMode;
    private c config;
    private TXCloudVideoView view;
    private Surface surface;
    private com.tencent.liteav.basic.c.a listener;
    private i frameListener;
    private TXLivePlayer.ITXAudioRawDataListener audioListener;
    private TXRecordCommon.ITXVideoRecordListener recordListener;

    h(Context context, int playType) {
        this.playType = playType;
    }

    /** @return 0 when playing starts (or waits for resume without auto-play) */
    public int a(String playUrl, int type) {
        url = playUrl;
        playing = true;
        paused = !autoPlay;
        return 0;
    }

    /** Stops playing; the last picture would be cleared on request. */
    public void a(boolean clearLastImage) {
        playing = false;
        paused = false;
        url = null;
    }

    public void a() {
        paused = true;
    }

    public void b() {
        paused = false;
    }

    public boolean c() {
        return playing && !paused;
    }

    /** Live streams of the FLV types can be shifted back in time. */
    public boolean f() {
        return playType == 1 || playType == 3;
    }

    public void g() {
    }

    public void d(boolean enable) {
        volumeEvaluation = enable;
    }

    public int i() {
        return 0;
    }

    public int e() {
        return 0;
    }

    public void e(int seekSeconds) {
    }

    public void e(boolean auto) {
        autoPlay = auto;
    }

    public void a(TXCloudVideoView videoView) {
        view = videoView;
    }

    public void a(com.tencent.liteav.basic.c.a notifyListener) {
        listener = notifyListener;
    }

    public void a(Surface s) {
        surface = s;
    }

    public void a(int width, int height) {
    }

    public void b(boolean muted) {
        mute = muted;
    }

    public void c(int vol) {
        volume = vol;
    }

    public void b(float playRate) {
        rate = playRate;
    }

    public void b(int strategy) {
        cacheStrategy = strategy;
    }

    public void a(int renderRotation) {
        rotation = renderRotation;
    }

    public void a(Context context, int mode) {
        renderMode = mode;
    }

    public void a(TXLivePlayer.ITXAudioRawDataListener l) {
        audioListener = l;
    }

    public void a(i l) {
        frameListener = l;
    }

    public c q() {
        return config;
    }

    public void a(c param) {
        config = param;
    }

    /** Recording needs the decoder: refused. */
    public int d(int recordType) {
        return -1;
    }

    public void a(TXRecordCommon.ITXVideoRecordListener l) {
        recordListener = l;
    }

    /** SEI messages need the encoder pipeline: refused. */
    public int a(String extraInfo) {
        return -1;
    }

    public void c(boolean enableHwAcc) {
    }

    /** No picture is decoded, so no snapshot is taken. */
    public void a(j snapshotListener) {
    }
}
