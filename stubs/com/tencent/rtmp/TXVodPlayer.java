// Stand-in for Tencent LiteAV's VOD player (com.tencent.rtmp.TXVodPlayer, native SDK that can't load here):
// keeps the URL, the play/pause state and the settings; decodes and shows no video; reports the play begin only.
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private boolean loop;
    private boolean mute;
    private int renderMode;
    private boolean autoPlay = true;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** @return 0 when the play starts, -1 for an empty URL */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        playing = autoPlay;
        position = 0;
        if (listener != null) {
            listener.onPlayEvent(this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new android.os.Bundle());
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Nothing is decoded: the duration and the buffered time stay 0; the position is where a seek put it. */
    public float getCurrentPlaybackTime() {
        return position;
    }

    public float getDuration() {
        return 0;
    }

    public float getBufferDuration() {
        return 0;
    }

    public int seek(int time) {
        position = Math.max(0, time);
        return 0;
    }
}
