/*
 * Owns one SuperPlayerView and exposes it through a small lifecycle API: playInto places the view
 * in a container and starts a URL, pause and resume act on it, and setRenderMode, setMute and
 * getVodPlayer reach into it. The view reports VOD and live play events back here, and they are
 * forwarded to a listener set with setPlayEventListener. release releases the player and detaches
 * the view but keeps it for reuse. destroy calls release and then clears the view, context and
 * listener, after which hasContext is false and the view-based calls do nothing.
 */
package com.bravidex.player.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.gardalix.StringResolver;
import com.bravidex.player.player.SuperPlayerView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

public class VideoPlayerManager implements ITXVodPlayListener, ITXLivePlayListener {
    private static final String LOG_TAG = StringResolver.resolve("");
    private SuperPlayerView superPlayerView;
    private Context context;

    private String videoUrl;

    public interface PlaybackListener {
        public void onPlayEvent(int event, Bundle param);
    }

    private PlaybackListener playEventListener;

    /**
     * With a null context nothing is built, so hasContext is false and playInto returns before
     * touching the container.
     */
    public VideoPlayerManager(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        superPlayerView = new SuperPlayerView(context);
        superPlayerView.setITXVodPlayListener(this);
        superPlayerView.setITXLivePlayListener(this);
    }

    public boolean hasContext() {
        return context != null;
    }

    public void resume() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        if (null != superPlayerView) {
            superPlayerView.resume();
        }
    }

    /**
     * The view reference survives, so playInto can add it to a new container after a release.
     */
    public void release() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        if (null != superPlayerView) {
            superPlayerView.release();
            ViewParent vp = superPlayerView.getParent();
            if (vp != null) {
                ViewGroup viewGroup = (ViewGroup) vp;
                if (viewGroup != null) {
                    viewGroup.removeView(superPlayerView);
                }
            }
        }
    }

    public SuperPlayerView getSuperPlayerView() {
        return superPlayerView;
    }

    public void pause() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        // play state 1: playing
        if (superPlayerView != null && superPlayerView.getPlayState() == 1) {
            superPlayerView.pause();
        }
    }

    /**
     * Order matters: release needs the view reference, so it runs before the field is cleared.
     */
    public void destroy() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        release();
        superPlayerView = null;
        context = null;
        playEventListener = null;
    }

    public void setPlayEventListener(PlaybackListener listener) {
        playEventListener = listener;
    }


    /**
     * Returns null once destroy has run, or if the constructor got no context.
     */
    public TXVodPlayer getVodPlayer() {
        if (superPlayerView == null) {
            return null;
        }
        return superPlayerView.getVodPlayer();
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        if (playEventListener != null) {
            playEventListener.onPlayEvent(i, bundle);
        }
    }

    /**
     * Only the container and context are checked; url is passed through as given, and into is
     * emptied even when the view is gone.
     */
    public void playInto(ViewGroup into, String url) {
        if (into == null || !hasContext()) {
            return;
        }

        Log.e(LOG_TAG, StringResolver.resolve("") + url);
        into.removeAllViews();
        if (null == superPlayerView) {
            return;
        }
        if (null != superPlayerView.getParent()) {
            ((ViewGroup) superPlayerView.getParent()).removeAllViews();
        }
        into.addView(superPlayerView);
        // Recorded here so getVideoUrl returns the last URL handed to playInto, or null if none
        // has been.
        this.videoUrl = url;
        superPlayerView.playVideo(videoUrl);
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
        if (playEventListener != null) {
            playEventListener.onPlayEvent(i, bundle);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    public void setRenderMode(int  mode) {
        if (null != superPlayerView) {
            superPlayerView.setRenderMode(mode);
        }
    }
    public void setMute(boolean isMute) {
        if (superPlayerView != null) {
            superPlayerView.setMute(isMute);
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
