/*
 * Drives the waiting screen shown before a voice call connects: it shows the peer's name, avatar
 * and price and offers reject and accept buttons that forward to the CallLauncher. The background
 * follows the call data's background status: the default image, a remote image, or a looping video
 * played into a container. Accept is only wired by showRightAction, and the price text is only
 * filled while visible, so showRightAction must be called before bindData for the price to appear.
 * The video player is created in bindData and destroyed whenever the view is shown or refreshed.
 */
package com.evdedex.agora.business.p2p.voice.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.business.p2p.callback.CallInfoProvider;
import com.obderen.agora.business.p2p.callback.CallLauncher;
import com.app.base.mvp.UserUnlockState;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.bravidex.player.controller.VideoPlayerManager;
import com.tool.tool.ImageLoader;

public class WaitingView extends UserUnlockState<YRBaseActivity> {

    private CallLauncher presenter;
    public WaitingView(YRBaseActivity activity, ViewGroup parentView,
                       CallInfoProvider controller, CallLauncher presenter) {
        super(activity, parentView);
        this.presenter = presenter;
    }


    /**
     * Hides the accept side and the price, so a later bindData leaves the price unset.
     */
    public void hideBottomBar() {
        show();
        bottomRightLayout.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
    }


    /**
     * Each show tears down any existing video player through updatePlayer.
     */
    @Override
    public void onShow() {
        super.onShow();
        updatePlayer();
    }

    /**
     * The player exists only after bindData took the video case, hence the null check.
     */
    public void pauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumeVideo() {
        if (player != null) {
            player.resume();
        }
    }


    ImageView waitBg;
    private FrameLayout videoContainer;
    TextView priceText;
    ImageView leftButton;
    ImageView rightButton;
    ImageView portrait;
    TextView nameText;
    TextView leftTip;
    TextView rightTip;
    View bottomRightLayout;
    private VideoPlayerManager player;

    /**
     * onShow and refreshPlayer both come here; it only destroys a player and never creates one.
     */
    public void updatePlayer() {
        if (player != null) {
            player.destroy();
        }
    }

    public void refreshPlayer() {
        updatePlayer();
    }

    /**
     * Shows the price and hides both tips, then wires the accept button, which stays inert until
     * this runs.
     */
    public void showRightAction() {
        show();
        priceText.setVisibility(View.VISIBLE);
        leftTip.setVisibility(View.GONE);
        rightTip.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAccept();
            }
        });
    }

    @Override
    public void bindViews() {
        waitBg = rootView.findViewById(R.id.iv_wait_bg);
        // The default background is loaded at bind time so something shows before any call data
        // arrives.
        ImageLoader.loadResourceImage(activity, R.mipmap.agora_bg_wait_bg, waitBg);
        videoContainer = rootView.findViewById(R.id.fl_wait_video);
        TextView title = rootView.findViewById(R.id.tv_title);
        portrait = rootView.findViewById(R.id.siv_portrait);
        nameText = rootView.findViewById(R.id.tv_wait_name);
        priceText = rootView.findViewById(R.id.tv_video_price);
        rootView.findViewById(R.id.ll_bottom_left);
        bottomRightLayout = rootView.findViewById(R.id.ll_bottom_right);
        leftButton = rootView.findViewById(R.id.iv_btn_left);
        rightButton = rootView.findViewById(R.id.iv_btn_right);
        leftTip = rootView.findViewById(R.id.tv_tip_left);
        rightTip = rootView.findViewById(R.id.tv_tip_right);

        // Reject is wired at bind time, unlike accept.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onReject();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_voice_chat_wait_layout;
    }

    public void bindData(AgoraCallInfoData data) {
        if (data == null) {
            return;
        }
        // If the price view is still hidden, the price is skipped.
        if (priceText.getVisibility() == View.VISIBLE) {
            priceText.setText(data.getPrice_text());
        }

        nameText.setText(data.getNickname());
        ImageLoader.loadImage(activity, data.getAvatar(), portrait);
        // background: 1 = default image, 2 = remote image, 3 = looping video
        switch (data.getCall_bg_status()) {
            case 1:
                ImageLoader.loadResourceImage(activity, R.mipmap.agora_bg_wait_bg, waitBg);
                break;
            case 2:
                // The default background also serves as the placeholder and the error image for
                // the remote one.
                ImageLoader.loadImageWithPlaceholders(activity, data.getCall_images(), waitBg, R.mipmap.agora_bg_wait_bg, R.mipmap.agora_bg_wait_bg);
                break;
            case 3:
                String call_video = data.getCall_video();
                // An empty video URL returns early and leaves the previous background in place;
                // status values other than 1 to 3 also change nothing.
                if (TextUtils.isEmpty(call_video)) {
                    return;
                }
                player = new VideoPlayerManager(activity);
                player.playInto(videoContainer, call_video);
                // Looping keeps the video running for as long as the wait lasts.
                player.getVodPlayer().setLoop(true);
                break;
        }
    }
}
