package com.bravidex.player.player;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;

import com.bravidex.player.bean.IVideoInfo;
import com.bravidex.player.listener.SimplePlayerCallback;
import com.bravidex.player.view.VideoControllerView;
import com.bravidex.player.view.VideoProgressOverlay;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

/**
 * The player view with its controller on top (title, play/pause, seek bar, error cover). The controller's
 * error cover is reached as {@link #videoPlayer}; a callback hears when a video starts and ends. A tap shows or
 * hides the controls; a horizontal drag across the whole view spans the whole video and seeks when the finger lifts.
 */
public class ControllerSuperPlayerView extends SuperPlayerView {
    public final VideoControllerView videoPlayer;
    private SimplePlayerCallback simplePlayerCallback;
    private ITXVodPlayListener vodPlayListener;
    private final VideoProgressOverlay progressOverlay;
    private final GestureDetector gestureDetector;

    public ControllerSuperPlayerView(Context context) {
        this(context, null);
    }

    public ControllerSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoPlayer = new VideoControllerView(context);
        addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoPlayer.setMediaPlayer(this);
        progressOverlay = new VideoProgressOverlay(context);
        progressOverlay.setVisibility(GONE);
        addView(progressOverlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                videoPlayer.toggleControls();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY) && getWidth() > 0) {
                    int duration = (int) getVodPlayer().getDuration();
                    progressOverlay.updateSeek((int) (distanceX * duration / getWidth()),
                            (int) getVodPlayer().getCurrentPlaybackTime(), duration);
                }
                return true;
            }
        });
        super.setITXVodPlayListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (simplePlayerCallback != null) {
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        simplePlayerCallback.onPlayStart();
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        simplePlayerCallback.onPlayEnd();
                    }
                }
                if (vodPlayListener != null) {
                    vodPlayListener.onPlayEvent(player, event, param);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                if (vodPlayListener != null) {
                    vodPlayListener.onNetStatus(player, status);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int target = progressOverlay.getTargetProgress();
            if (action == MotionEvent.ACTION_UP && target != -1) {
                getVodPlayer().seek(target);
            }
            progressOverlay.reset();
        }
        return handled;
    }

    @Override
    public void setITXVodPlayListener(ITXVodPlayListener listener) {
        vodPlayListener = listener;
    }

    public void setOnSimplePlayerCallback(SimplePlayerCallback callback) {
        simplePlayerCallback = callback;
    }

    public boolean hasContext() {
        return getContext() != null;
    }

    public void playVideo(String url, String title) {
        videoPlayer.setVideoInfo(new IVideoInfo() {
            @Override
            public String getVideoPath() {
                return url;
            }

            @Override
            public String getVideoTitle() {
                return title;
            }
        });
        playVideo(url);
        videoPlayer.updatePlayPauseButton();
    }

    public void destroy() {
        release();
    }
}
