// Stand-in for Tencent LiteAV's VOD player (com.tencent.rtmp.TXVodPlayer, native SDK that can't load here):
// keeps the URL, the play/pause state and the settings; reads the video's duration with Android's
// MediaMetadataRetriever; decodes and shows no video; reports the play begin only.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class TXVodPlayer {
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private boolean loop;
    private boolean mute;
    private int renderMode;
    private boolean autoPlay = true;
    private float position;
    private float duration;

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
        duration = readDuration(playUrl);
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

    /** Nothing is decoded: the buffered time stays 0; the position is where a seek put it. */
    public float getCurrentPlaybackTime() {
        return position;
    }

    /** Seconds, as the metadata of the video gives them; 0 when it can't be read. */
    public float getDuration() {
        return duration;
    }

    public float getBufferDuration() {
        return 0;
    }

    public int seek(int time) {
        position = Math.max(0, time);
        return 0;
    }

    private static float readDuration(String playUrl) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(playUrl, new HashMap<String, String>());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis) / 1000f;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
