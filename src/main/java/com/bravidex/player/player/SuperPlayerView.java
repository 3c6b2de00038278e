package com.bravidex.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

/**
 * The player view the app's player wrappers put on screen: plays one video URL with a LiteAV VOD player
 * and reports its play state (0 stopped, 1 playing, 2 paused) from that player.
 */
public class SuperPlayerView extends FrameLayout {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final TXVodPlayer vodPlayer;
    private ITXLivePlayListener livePlayListener;
    private boolean started;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vodPlayer = new TXVodPlayer(context);
    }

    public void playVideo(String url) {
        started = vodPlayer.startPlay(url) == 0;
    }

    public void resume() {
        if (getPlayState() == STATE_PAUSED) {
            vodPlayer.resume();
        }
    }

    public void pause() {
        if (getPlayState() == STATE_PLAYING) {
            vodPlayer.pause();
        }
    }

    public void release() {
        vodPlayer.stopPlay(true);
        started = false;
    }

    public int getPlayState() {
        return !started ? STATE_STOPPED : vodPlayer.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
    }

    public void setRenderMode(int mode) {
        vodPlayer.setRenderMode(mode);
    }

    public void setMute(boolean mute) {
        vodPlayer.setMute(mute);
    }

    public TXVodPlayer getVodPlayer() {
        return vodPlayer;
    }

    public void setITXVodPlayListener(ITXVodPlayListener listener) {
        vodPlayer.setVodListener(listener);
    }

    public void setITXLivePlayListener(ITXLivePlayListener listener) {
        livePlayListener = listener;
    }
}
