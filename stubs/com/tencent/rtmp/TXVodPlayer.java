// Stand-in for Tencent LiteAV's VOD player (com.tencent.rtmp.TXVodPlayer, native SDK that can't load here):
// keeps the URL, the play/pause state and the settings; decodes and shows no video and sends no events.
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private boolean loop;
    private boolean mute;
    private int renderMode;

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
        playing = true;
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
}
