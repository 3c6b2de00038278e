/*
 * Shows a floating card that plays a video stream, can be dragged around the screen, and on a tap
 * routes to a stored target URL and closes. initView must run before showWindow, pausePlayer or
 * resumePlayer, because it builds the player and caches the card's layout params. Player events
 * either resize the card or release the player and hide the card. Touch events move the card by
 * changing its right and bottom margins. The touch-tracking fields and the layout params are
 * static, so all instances share one drag state and one params object.
 */
package com.gardalix.module.home.main.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.gardalix.StringResolver;
import com.gardalix.home.view.HomeView;
import com.gardalix.module.home.main.widget.dialog.TipsDialog;
import com.app.base.mvp.YRBaseActivity;
import com.app.base.mvp.UserUnlockState;
import com.ixlavan.base.helpers.DailyFlagStore;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.ixlavan.base.helpers.UrlRouter;
import com.mkdd.ddkm.R;
import com.bravidex.player.controller.VideoPlayerManager;
import com.tool.tool.DeviceUtils;
import com.tool.tool.LogUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class FloatingWindow extends UserUnlockState<YRBaseActivity> {
    /**
     * When this is empty, a tap closes the window without routing anywhere.
     */
    private String targetUrl = "";
    private HomeView hostContext;
    private CardView floatingBg;//整个视图
    private RelativeLayout liveView;//播放视图
    private ImageView closeButton;//关闭按钮
    private VideoPlayerManager player;
    /**
     * Distance in pixels, 2dp, below which a down/up pair counts as a tap rather than a drag.
     */
    private static int clickSlop;
    private static float downRawX;
    private static float downRawY;
    private static float lastRawX;
    private static float lastRawY;
    private static boolean isDragging;
    /**
     * This is the card's own params object, so changed margins or sizes take effect once they are
     * passed back through floatingBg.setLayoutParams.
     */
    private static RelativeLayout.LayoutParams layoutParams;
    /**
     * Card width in dp, used as the horizontal drag bound. It becomes 240 or 110 when the video
     * size event arrives.
     */
    private float windowWidth=110;

    public FloatingWindow(YRBaseActivity activity, ViewGroup parent) {
        super(activity, parent);


    }

    public void pausePlayer() {
        player.pause();
    }

    public void resumePlayer() {
        player.resume();
    }

    /**
     * Playback is resumed before hiding, so the paths in this class that want playback stopped
     * release the player before they call this.
     */
    public void hideWindow() {
        player.resume();
        floatingBg.setVisibility(View.INVISIBLE);
        onWindowHidden();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.main_layout_floating_window_view;
    }

    @Override
    protected void initView() {
        floatingBg = rootView.findViewById(R.id.card_floating_bg);
        liveView = rootView.findViewById(R.id.rl_live_view);
        closeButton = rootView.findViewById(R.id.iv_close);
        player = new VideoPlayerManager(activity);
        // The cast needs the card's parent to be a RelativeLayout, or initView throws here.
        layoutParams = (RelativeLayout.LayoutParams) floatingBg.getLayoutParams();
        clickSlop = DensityUtil.dp2px(2);
        player.setRenderMode(0);

        player.setPlayEventListener(new VideoPlayerManager.PlaybackListener() {

            @Override
            public void onPlayEvent(int event, Bundle param) {

                switch (event) {
                    // 视频尺寸变化，按高度调整悬浮窗大小
                    case 2009:
                        int width = param.getInt(StringResolver.resolve(""));
                        int height = param.getInt(StringResolver.resolve(""));
                        LogUtils.logInfo(StringResolver.resolve("")+""+width+StringResolver.resolve("")+""+height);
                        // Only a reported height of exactly 640 gets the 240x190dp card. Any other
                        // height, including a missing key read as 0, gets 110x190dp.
                        if (height == 640){
                            layoutParams.width = DensityUtil.dp2px(240);
                            layoutParams.height = DensityUtil.dp2px(190);
                            windowWidth  = 240;
                        }else{
                            layoutParams.width = DensityUtil.dp2px(110);
                            layoutParams.height = DensityUtil.dp2px(190);
                            windowWidth  = 110;
                        }
                        floatingBg.setLayoutParams(layoutParams);
                        break;
                    // 播放出错，释放播放器并隐藏
                    case -2301:
                        LogUtils.logInfo(StringResolver.resolve(""));
                        if (player != null) {
                            player.release();
                        }
                        hideWindow();
                        break;
                }
            }
        });
        // Being clickable lets the view claim the gesture on ACTION_DOWN, where the listener
        // returns false, so MOVE and UP events still reach the listener.
        liveView.setClickable(true);
        // 拖动时移动悬浮窗，轻点时打开目标页面并关闭悬浮窗
        liveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The last position tracks step-by-step movement, while the down position
                        // stays fixed as the reference for the tap test on release.
                        isDragging = false;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isDragging = true;

                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        // A step is applied only if both new margins stay strictly between 0 and
                        // the screen size minus the card size, using 200dp as the card height. A
                        // rejected step leaves lastRaw unchanged, so the next move is measured
                        // from the last accepted point. For example, with rightMargin 50 and a
                        // finger moving 30px right, the new margin is 20, which is accepted.
                        if (layoutParams.rightMargin - (int) (rawX - lastRawX) > 0 && layoutParams.rightMargin - (int) (rawX - lastRawX) < DeviceUtils.getScreenWidth(activity) - DeviceUtils.dp2px(activity, windowWidth) && layoutParams.bottomMargin - (int) (rawY - lastRawY) > 0 && layoutParams.bottomMargin - (int) (rawY - lastRawY) < DeviceUtils.getScreenHeight(activity) - DeviceUtils.dp2px(activity, 200)) {
                            // Margins are measured from the right and bottom edges, so moving the
                            // finger right or down makes them smaller.
                            layoutParams.rightMargin += -(int) (rawX - lastRawX);
                            layoutParams.bottomMargin += -(int) (rawY - lastRawY);
                            if (floatingBg != null) {
                                floatingBg.setLayoutParams(layoutParams);
                            }

                            lastRawX = rawX;
                            lastRawY = rawY;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float rawXs = event.getRawX();
                        float rawY1 = event.getRawY();
                        // For example, with a clickSlop of 4px, ending 3px from the down point on
                        // both axes is a tap, while 5px on either axis is a drag.
                        if (Math.abs(rawXs - downRawX) < clickSlop
                                && Math.abs(rawY1 - downRawY) < clickSlop) {
                            isDragging = false;


                            if (player != null) {
                                player.release();
                            }
                            if (!TextUtils.isEmpty(targetUrl)) {
                                UrlRouter.route(activity, targetUrl);
                            }
                            if (player != null) {
                                player.release();
                            }
                            hideWindow();
                        } else {
                            isDragging = true;
                        }
                        break;
                }
                // The listener returns true after a move or drag, which consumes the event. After
                // a down or a tap it returns false, so the view's own touch handling also runs.
                return isDragging;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.release();
                }
                hideWindow();
                // The tips dialog appears only when DailyFlagStore.consumeFlag returns true.
                if (DailyFlagStore.consumeFlag(activity)) {
                    new TipsDialog(activity).show();
                }
            }
        });
    }

    public void showWindow(String url, String targetUrl) {
        // When disabled, nothing plays, the card stays as it was, and the old target URL is kept.
        if (!PreferenceHelper.isEnabled(activity)) {
            return;
        }
        resetState();
        this.targetUrl = targetUrl;
        // player is created in initView, so calling this before initView throws.
        player.playInto(liveView, url);

        floatingBg.setVisibility(View.VISIBLE);

    }


}
