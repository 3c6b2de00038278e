package com.bravidex.player.player;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.bravidex.player.bean.IVideoInfo;
import com.bravidex.player.listener.SimplePlayerCallback;
import com.bravidex.player.view.VideoControllerView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

/**
 * The player view with its controller on top (title, play/pause, seek bar, error cover). The controller's
 * error cover is reached as {@link #videoPlayer}; a callback hears when a video starts and ends.
 */
public class ControllerSuperPlayerView extends SuperPlayerView {
    public final VideoControllerView videoPlayer;
    private SimplePlayerCallback simplePlayerCallback;
    private ITXVodPlayListener vodPlayListener;

    public ControllerSuperPlayerView(Context context) {
        this(context, null);
    }

    public ControllerSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoPlayer = new VideoControllerView(context);
        addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoPlayer.setMediaPlayer(this);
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
