/*
 * Drives the waiting panel of a one-to-one video call: it inflates the wait layout, fills it from
 * call info and routes the bottom buttons to the call contract. The owner builds it with a handler
 * and a contract. bindCallInfo then shows the caller's details and picks the background: a stock
 * image, a remote image or a looping video. updateButtons or showAnswerButton sets up the right
 * button for the calling or the answering side. The video player exists only for video backgrounds
 * and is paused, resumed and released through the small video methods; process and onDestroy both
 * end in stopVideo.
 */
package com.obderen.agora.business.p2p.video.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.business.p2p.videocall.CallContract;
import com.obderen.agora.business.p2p.videocall.CallHandler;
import com.app.base.mvp.BaseView;
import com.app.base.mvp.YRBaseActivity;
import com.gardalix.StringResolver;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.bravidex.player.controller.VideoPlayerManager;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;

public class P2pVideoWaitView extends BaseView<YRBaseActivity> {

    private ImageView headerImage;
    private TextView nameText;
    private TextView priceText;
    private ImageView bgImage;
    private TextView freeText;
    private FrameLayout videoContainer;

    private LinearLayout bottomRightLayout;
    private ImageView leftButtonImage;
    private ImageView rightButtonImage;
    private Button leftTipButton;
    private Button rightTipButton;

    /**
     * Created only when bindCallInfo meets background mode 3 with a non-empty URL and null
     * otherwise, which is why every video method checks it first.
     */
    private VideoPlayerManager player;
    private CallHandler callHandler;
    private CallContract callManager;
    /**
     * Stored by bindCallInfo and read later by the calling side's right-button click, so that
     * click needs bindCallInfo to have run with non-null data.
     */
    private AgoraCallInfoData callInfo;

    /**
     * callHandler is only null-checked in bindCallInfo, while callManager receives every button
     * action from this view.
     */
    P2pVideoWaitView(YRBaseActivity activity, ViewGroup rootView, CallHandler callHandler, CallContract callManager) {
        super(activity, rootView);
        this.callHandler=callHandler;
        this.callManager=callManager;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_video_chat_wait_layout;
    }

    @Override
    protected void initViews() {
        bgImage = rootView.findViewById(R.id.iv_wait_bg);
        freeText = rootView.findViewById(R.id.tv_goddess_free);
        videoContainer = rootView.findViewById(R.id.fl_wait_video);

        TextView title = rootView.findViewById(R.id.tv_title);
        // 头像
        headerImage = rootView.findViewById(R.id.iv_header);
        // 用户名
        nameText = rootView.findViewById(R.id.tv_name);

        // 价格
        priceText = rootView.findViewById(R.id.tv_video_call_price);

        // 底部按钮
        bottomRightLayout = rootView.findViewById(R.id.ll_bottom_right);
        leftButtonImage = rootView.findViewById(R.id.iv_bottom_btn_left);
        rightButtonImage = rootView.findViewById(R.id.iv_bottom_btn_right);
        leftTipButton = rootView.findViewById(R.id.btn_bottom_tip_left);
        rightTipButton = rootView.findViewById(R.id.btn_bottom_tip_right);

        //正在呼叫 按钮
        leftButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callManager.onCancelClick();
            }
        });

//静止状态

        ImageLoader.loadResourceImage(activity, R.mipmap.agora_bg_wait_bg, bgImage);

    }


    public void pauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Releases the player but keeps the reference, so later pause or resume calls still reach the
     * same object.
     */
    public void stopVideo() {
        if (player != null) {
            player.destroy();
        }
    }

    @Override
    public void process() {
        super.process();
        stopVideo();
    }

    public void resetVideo() {
        stopVideo();
    }

    public void resumeVideo() {
        if (player != null) {
            player.resume();
        }
    }


    /** The call was answered: the waiting panel goes. */
    public void onDestroy() {
        process();
    }

    /** The bottom buttons back to their first state before a side sets them up. */
    private void resetButtons() {
        bottomRightLayout.setVisibility(View.VISIBLE);
        leftTipButton.setVisibility(View.VISIBLE);
        rightTipButton.setVisibility(View.VISIBLE);
        rightButtonImage.setSelected(false);
        // Clearing the listener keeps an earlier side's camera toggle from firing after the
        // buttons are set up again.
        rightButtonImage.setOnClickListener(null);
    }

    public void hideBottomRight() {
        bottomRightLayout.setVisibility(View.GONE);
    }



    public void bindCallInfo(AgoraCallInfoData callInfoData) {
        if (callInfoData == null) {
            return;
        }
        this.callInfo = callInfoData;
        // callInfo is stored even when activity or handler is missing, but then no view is
        // updated.
        if (activity == null || callHandler == null) return;
///显示free
        if (UserSessionManager.getInstance(activity).isGoddessUser() && callInfoData.getIsFistCalls() == 1) {
            freeText.setVisibility(View.VISIBLE);
        }

        // For example, a goddess user whose first-call flag is 1 sees the free label plus the
        // price text, while an ordinary user with the same flag gets the resolved string in place
        // of the price.
        if(!UserSessionManager.getInstance(activity).isGoddessUser()&&callInfoData.getIsFistCalls() == 1)
        {
            priceText.setText(StringResolver.resolve(""));
        }else {
            priceText.setText(callInfoData.getPrice_text());

        }

        nameText.setText(callInfoData.getNickname());

        // 用户信息
        ImageLoader.loadImage(activity, callInfoData.getAvatar(), headerImage);


        // Mode 1 shows the stock image, mode 2 a remote image with the stock image as placeholder
        // and error image, and mode 3 a looping video; any other value keeps whatever background
        // is already shown.
        switch (callInfoData.getCall_bg_status()) {
            case 1:
                ImageLoader.loadResourceImage(activity, R.mipmap.agora_bg_wait_bg, bgImage);
                break;
            case 2:
                ImageLoader.loadImageWithPlaceholders(activity, callInfoData.getCall_images(), bgImage,
                        R.mipmap.agora_bg_wait_bg, R.mipmap.agora_bg_wait_bg);
                break;
            case 3:
                final String videoUrl = callInfoData.getCall_video();
                if (TextUtils.isEmpty(videoUrl)) {
                    // With no URL no player is created, and the stock background from initViews
                    // stays.
                    return;
                }
                player = new VideoPlayerManager(activity);

                player.playInto(videoContainer, videoUrl);
                // Looping keeps the video running for as long as the wait lasts.
                player.getVodPlayer().setLoop(true);
                break;
        }
    }

    /**
     * true hides the whole right-hand group, while false sets up the calling side's camera toggle.
     */
    public void updateButtons(boolean answerCall) {
        resetButtons();
        if (answerCall) {
            bottomRightLayout.setVisibility(View.GONE);
        } else {
            // ==========================发起===========================
            rightButtonImage.setSelected(true);
            rightTipButton.setText(StringResolver.resolve(""));
            rightButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ordinary user whose own first-call flag is 1 gets a toast and no toggle;
                    // this check comes before the camera-status check.
                    if(UserSessionManager.getInstance(activity).isGoddessUser()==false)//自己是用户
                    {
                        if(UserSessionManager.getInstance(activity).getUserInfo().getIsFistCalls()==1) {
                            ToastUtils.showToast(activity, StringResolver.resolve(""));
                            return;
                        }
                    }
                    // camera_status 1 blocks the toggle and shows the text sent with the call
                    // info.
                    if (callInfo.getCamera_status() == 1) {
                        ToastUtils.showToast(activity, callInfo.getCamera_time_text());
                        return;
                    }
                    // The click passes the inverse of the selected state to toggleCamera without
                    // flipping it here; setRightButtonState is what changes the selection.
                    boolean isSelected=rightButtonImage.isSelected();
                    callManager.toggleCamera(!isSelected,StringResolver.resolve(""));
                }
            });
        }
    }

    // 显示女神接听按钮
    public void showAnswerButton(boolean isSwitch) {
        resetButtons();
        if (!isSwitch) {
            rightButtonImage.setSelected(true);
            rightTipButton.setText(StringResolver.resolve(""));

            rightButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected=rightButtonImage.isSelected();
                    callManager.toggleCamera(!isSelected,StringResolver.resolve(""));
                }
            });
        }
        priceText.setVisibility( View.VISIBLE);

        leftTipButton.setVisibility(View.GONE);
        rightTipButton.setVisibility(View.GONE);
        // The pick-up icon and the answer listener are applied last, so after this method the
        // right image answers the call whatever isSwitch was.
        rightButtonImage.setImageResource(R.mipmap.agora_ic_pick_up);
        rightButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callManager.onAnswerClick();
            }
        });
    }

    /**
     * mute true selects the right image and false clears it, and each branch also sets the tip
     * text.
     */
    void setRightButtonState(boolean mute) {
        if (mute) {
            rightButtonImage.setSelected(true);
            rightTipButton.setText(StringResolver.resolve(""));
        } else {
            rightButtonImage.setSelected(false);
            rightTipButton.setText(StringResolver.resolve(""));
        }
    }

}
