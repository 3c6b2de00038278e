/*
 * A small window that plays a muted video stream from a URL into liveLayout and, when tapped,
 * opens a stored target through ActivityNavigator unless it was built as locked. playUrl shows the
 * background, attaches the view, stores the target and starts playback, in that order. Player
 * events can show the background, pause, or pause and detach the view. show pauses the player and
 * shows the background, hide resumes it, hides the background and detaches, and stop hides the
 * background and releases and destroys the player without detaching.
 */
package com.obderen.agora.live.rank.sweetbreakthrough;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.app.base.mvp.UserUnlockState;
import com.app.base.mvp.YRBaseActivity;
import com.bravidex.player.controller.VideoPlayerManager;
import com.tool.tool.LogUtils;

/**
 * 视频流窗口，通过url播放
 */
public class SweetBreakthroughWindow extends UserUnlockState<YRBaseActivity> {
    private VideoPlayerManager player;
    private RelativeLayout liveLayout;
    private RelativeLayout backgroundLayout;
    /**
     * Starts empty, so a tap does nothing until playUrl sets a target.
     */
    private String targetUrl = "";
    private TextView descText;
    /**
     * Fixed at construction; while true, taps never navigate.
     */
    private boolean locked;

    public SweetBreakthroughWindow(YRBaseActivity activity, ViewGroup viewGroup, boolean locked) {
        super(activity, viewGroup);
        this.locked = locked;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_layout_sweet_breakthrough_window_view;
    }


    @Override
    protected void initViews() {
        liveLayout = rootView.findViewById(R.id.rl_live);
        backgroundLayout = rootView.findViewById(R.id.rl_bg);
        descText = rootView.findViewById(R.id.tv_desc);
        // The player is only created here, which is why the other methods check it for null.
        player = new VideoPlayerManager(activity);
        player.setRenderMode(0);
        player.setMute(true);
        player.setPlayEventListener(new VideoPlayerManager.PlaybackListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                switch (event) {
                    case 2004:
                    case 2013:
                        backgroundLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2006:
                        pause();
                        break;
                    case -2301:
                        LogUtils.logInfo(StringResolver.resolve(""));
                        pause();
                        // Pauses before detaching, so the background is hidden when the view is
                        // removed.
                        detachView();
                        break;

                }
            }
        });

        liveLayout.setOnClickListener(v -> {
            // hide runs before navigating, so the player is resumed and the view detached as the
            // window is left.
            if (!TextUtils.isEmpty(targetUrl) && !locked) {
                hide();
                ActivityNavigator.navigate(activity, targetUrl);
            }
        });

    }

    public void show() {
        if (player != null) {
            player.pause();
        }
        backgroundLayout.setVisibility(View.VISIBLE);
    }


    public void playUrl(String url, String targetUrl) {
        show();
        attachView();
        // The target is stored before playback starts, so a tap while the stream starts opens the
        // new target.
        this.targetUrl = targetUrl;
        player.playInto(liveLayout, url);
    }

    public void hide() {
        if (player != null) {
            player.resume();
        }
        backgroundLayout.setVisibility(View.INVISIBLE);
        detachView();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        backgroundLayout.setVisibility(View.INVISIBLE);
    }

    public void stop() {

        // Unlike hide, this does not detach the view.
        backgroundLayout.setVisibility(View.INVISIBLE);
        if (player != null) {
            player.release();
            player.destroy();
        }
    }

    public void setDescription(String desc, String type) {
        descText.setText(desc);
        // A null or different type fails equals and gets 9sp; only the matching type gets 8sp.
        if (StringResolver.resolve("").equals(type)) {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        } else {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
    }
}
