/*
 * Wraps a ControllerSuperPlayerView so a caller can place it into any container, start a video
 * from an IVideoInfo, and pause, resume or tear it down. The constructor builds the view and
 * registers this object for both VOD and live play callbacks, which are passed on to
 * playEventListener when one is present. Call order matters: playInto needs a non-null context and
 * view, destroy detaches the view but keeps it, and release also drops it, so the player calls
 * that follow do nothing.
 */
package com.bravidex.player.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.gardalix.StringResolver;
import com.bravidex.player.bean.IVideoInfo;
import com.bravidex.player.player.ControllerSuperPlayerView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

public class ControllerVideoPlayer implements ITXVodPlayListener, ITXLivePlayListener {
    public interface ControllerPlaybackListener {
        public void onPlayEvent(int event, Bundle param);
    }

    private Context context;
    public ControllerSuperPlayerView playerView;

    private static final String LOG_TAG = StringResolver.resolve("");

    private String videoUrl;

    private ControllerPlaybackListener playEventListener;

    /**
     * A null context leaves context and playerView null, so hasContext is false and playInto
     * returns at once.
     */
    public ControllerVideoPlayer(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        playerView = new ControllerSuperPlayerView(context);
        playerView.setITXVodPlayListener(this);
        playerView.setITXLivePlayListener(this);
    }

    public boolean hasContext() {
        return context != null;
    }

    public void resume() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        if (null != playerView) {
            playerView.resume();
        }
    }

    public void pause() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        // play state 1: playing
        if (playerView != null && playerView.getPlayState() == 1) {
            playerView.pause();
        }
    }

    /**
     * After this, playerView is null, so resume, pause and playInto skip the player, although
     * playInto still empties its target container.
     */
    public void release() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        destroy();
        playerView = null;
    }

    public void destroy() {
        Log.e(LOG_TAG, StringResolver.resolve(""));
        if (null != playerView) {
            playerView.destroy();
            // Detaching the view from its parent lets the same view be added to another container
            // later.
            ViewParent vp = playerView.getParent();
            if (vp != null) {
                ViewGroup viewGroup = (ViewGroup) vp;
                if (viewGroup != null) {
                    viewGroup.removeView(playerView);
                }
            }
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Both onPlayEvent overloads pass on only the event code and bundle; with no listener set, the
     * event is dropped.
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        if (playEventListener != null) {
            playEventListener.onPlayEvent(i, bundle);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
        if (playEventListener != null) {
            playEventListener.onPlayEvent(i, bundle);
        }
    }

    public void playInto(ViewGroup into, IVideoInfo videoInfo) {
        if (into == null || videoInfo == null || !hasContext()) {
            return;
        }

        Log.e(LOG_TAG, StringResolver.resolve("") + videoInfo.getVideoPath());
        into.removeAllViews();
        if (null == playerView) {
            return;
        }
        // A view can have only one parent, so addView would throw if the old container still held
        // the player view.
        if (null != playerView.getParent()) {
            ((ViewGroup) playerView.getParent()).removeAllViews();
        }
        into.addView(playerView);
        this.videoUrl = videoInfo.getVideoPath();
        playerView.playVideo(videoUrl, videoInfo.getVideoTitle());
    }
}
