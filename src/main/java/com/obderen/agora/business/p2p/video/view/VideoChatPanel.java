package com.obderen.agora.business.p2p.video.view;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.mvp.UserUnlockState;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.obderen.agora.R;
import com.obderen.agora.business.p2p.videocall.CallContract;
import com.obderen.agora.business.p2p.videocall.CallHandler;

/**
 * The panel of a running video call: the peer's video full size and one's own small, the peer's name and follow
 * state, the call time, tips, the camera state, and the buttons (microphone, speaker, camera switch, gift, games,
 * hang up).
 */
public class VideoChatPanel extends UserUnlockState<YRBaseActivity> implements View.OnClickListener {

    private final CallHandler handler;
    private final CallContract call;
    private FrameLayout remoteContainer;
    private FrameLayout localContainer;
    private TextView nameText;
    private ImageView followImage;
    private TextView timeText;
    private TextView tipText;
    private TextView cameraText;
    private View buttons;
    private ImageView micSwitch;
    private ImageView soundSwitch;

    public VideoChatPanel(YRBaseActivity activity, ViewGroup parent, CallHandler handler, CallContract call) {
        super(activity, parent);
        this.handler = handler;
        this.call = call;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_p2p_video_chat_panel;
    }

    @Override
    protected void bindViews() {
        remoteContainer = rootView.findViewById(R.id.fl_remote_video);
        localContainer = rootView.findViewById(R.id.fl_local_video);
        nameText = rootView.findViewById(R.id.tv_remote_name);
        followImage = rootView.findViewById(R.id.iv_follow);
        timeText = rootView.findViewById(R.id.tv_call_time);
        tipText = rootView.findViewById(R.id.tv_call_tip);
        cameraText = rootView.findViewById(R.id.tv_camera_state);
        buttons = rootView.findViewById(R.id.ll_call_buttons);
        micSwitch = rootView.findViewById(R.id.iv_switch_mic);
        soundSwitch = rootView.findViewById(R.id.iv_switch_sound);
        int[] ids = {R.id.iv_switch_mic, R.id.iv_switch_sound, R.id.iv_switch_camera, R.id.iv_gift,
                R.id.iv_switch_game, R.id.iv_hang_up};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_switch_mic == id) {
            call.setMicMuted(!micSwitch.isSelected());
        } else if (R.id.iv_switch_sound == id) {
            call.setSpeakerMode(!soundSwitch.isSelected());
        } else if (R.id.iv_switch_camera == id) {
            call.switchCamera();
        } else if (R.id.iv_gift == id) {
            handler.showSendGift();
        } else if (R.id.iv_switch_game == id) {
            handler.showGameDialog();
        } else if (R.id.iv_hang_up == id) {
            call.setHangupReason(1);
        }
    }

    public void showPanel(boolean shown) {
        if (shown) {
            onShow();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    public void bindCallInfo(AgoraCallInfoData info) {
        if (info == null) {
            return;
        }
        nameText.setText(info.getNickname());
        setFollowState(info.getFollow_status() == 1);
    }

    public void setRemoteName(String name) {
        nameText.setText(name);
    }

    public void setFollowState(boolean followed) {
        followImage.setSelected(followed);
    }

    public void setPanelText(String text) {
        timeText.setText(text);
    }

    public void setTipText(String text) {
        tipText.setText(text);
        tipText.setVisibility(View.VISIBLE);
    }

    public void setCameraState(boolean opening, String text) {
        cameraText.setText(text);
        remoteContainer.setVisibility(opening ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCameraOffState(boolean userOff, String text) {
        cameraText.setText(text);
        localContainer.setVisibility(userOff ? View.INVISIBLE : View.VISIBLE);
    }

    public void setLocalVideoEnabled(boolean enabled) {
        localContainer.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLocalView(SurfaceView view) {
        putInto(localContainer, view);
    }

    public void setRemoteView(SurfaceView view) {
        putInto(remoteContainer, view);
    }

    private void putInto(FrameLayout container, SurfaceView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    public void setMicEnabledUi(boolean enabled) {
        micSwitch.setSelected(!enabled);
    }

    public void setPanelVisible(boolean visible) {
        showPanel(visible);
    }

    public void setMicSelected(boolean muted) {
        micSwitch.setSelected(muted);
    }

    public void setSoundSelected(boolean on) {
        soundSwitch.setSelected(on);
    }

    public void setButtonsEnabled(boolean enabled) {
        buttons.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** The call became a running call (true) or waits (false): the buttons show only in a running call. */
    public void setPanelState(boolean isCalled) {
        buttons.setVisibility(isCalled ? View.VISIBLE : View.GONE);
    }

    public void reset() {
        timeText.setText("");
        tipText.setVisibility(View.GONE);
    }

    public void stop() {
        localContainer.removeAllViews();
        remoteContainer.removeAllViews();
    }

    public void release() {
        stop();
        detachView();
    }
}
