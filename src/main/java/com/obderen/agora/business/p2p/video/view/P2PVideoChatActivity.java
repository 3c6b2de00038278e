/*
 * Runs a one-to-one video call screen that either places an outgoing call or answers an incoming
 * one, depending on the launch Intent or on restored state. Startup reads the extras and lets a
 * saved Bundle override them. It then builds the wait view, the call panel, the gift animation
 * queue and the gift dialog controller, checks the call type's data and permissions, and asks the
 * presenter to start the session. After that the presenter drives the UI through the CallHandler
 * callbacks, which mostly forward to the wait view or the panel. While the screen exists, the
 * switch methods hold back most other incoming prompts, and teardown releases the helpers and
 * closes task pop-up screens.
 */
package com.obderen.agora.business.p2p.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.GiftAnimationParamBean;
import com.obderen.agora.business.p2p.GiftAnimationManager;
import com.obderen.agora.business.p2p.GiftDialogController;
import com.obderen.agora.business.p2p.videocall.CallContract;
import com.obderen.agora.business.p2p.videocall.CallHandler;
import com.obderen.agora.business.p2p.videocall.CallPresenter;
import com.obderen.agora.business.task.P2pTaskPopActivity;
import com.obderen.agora.constant.CallType;
import com.obderen.agora.dialog.RewardReceiveDialog;
import com.gardalix.StringResolver;
import com.calroza.base.policy.FriendRequestSwitch;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.app.base.mvp.ActivityStack;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.garvavio.usermanager.UserSessionManager;

import java.util.HashMap;

/**
 * Implements the four switch interfaces so this Activity can veto message notifications, friend
 * requests, incoming video calls and live invites while it exists.
 */
public class P2PVideoChatActivity extends YRBaseActivity<CallContract> implements CallHandler,
        MsgNotificationSwitch, VideoChatSwitch, LiveInviteSwitch, FriendRequestSwitch {

    /**
     * The same keys serve as Intent extras and as Bundle keys in onSaveInstanceState, so each
     * value round-trips under one name.
     */
    public static final String EXTRA_TYPE = StringResolver.resolve("");
    public static final String EXTRA_CALL_INFO = StringResolver.resolve("");
    public static final String EXTRA_CALL_ID = StringResolver.resolve("");

    public static final String EXTRA_CHANNEL_TYPE = StringResolver.resolve("");
    public static final String EXTRA_USER_ID = StringResolver.resolve("");
    public static final String EXTRA_ACCID = StringResolver.resolve("");
    public static final String EXTRA_INFO = StringResolver.resolve("");

    /**
     * Every entry must already be granted for hasPermissions to pass; this class only checks them
     * and never requests them.
     */
    private static final String[] PERMISSIONS = new String[]{
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
    };

    /**
     * Assigned only in handleCallType and read back by onSaveInstanceState when state is saved.
     */
    private CallType callType;
    /**
     * From the Intent, a missing userId or callId reads as -1 and a missing channelType as 1; the
     * CALL path treats userId -1 as absent.
     */
    private int userId, channelType, callId;
    private String extraInfo;
    /**
     * Compared against incoming account ids in the notification, gift and receive-gift callbacks
     * to tell the peer apart from others.
     */
    public String peerAccid;
    private P2pVideoWaitView waitView;
    private VideoChatPanel videoChatPanel;
    private GiftAnimationManager giftAnimationManager;
    private GiftDialogController giftDialogController;
    /**
     * Supplied by the Intent for ACCEPT, built from userId and peerAccid for CALL when absent,
     * replaced by bindCallInfo and edited by setFollowState.
     */
    public AgoraCallInfoData callInfo;

    /**
     * Both the wait view and the chat panel are attached to the same content container and are
     * given the presenter; gift animations get their own overlay container.
     */
    private void initView() {
        FrameLayout flContent = findViewById(R.id.fl_p2p_video_chat_content);
        FrameLayout flLevelAnim = findViewById(R.id.fl_gift_animation);
        waitView = new P2pVideoWaitView(this, flContent, this, mPresenter);
        videoChatPanel = new VideoChatPanel(this, flContent, this, mPresenter);
        giftAnimationManager = new GiftAnimationManager(flLevelAnim);
        giftDialogController = new GiftDialogController(this, mPresenter);
    }

    /**
     * For CALL it needs a user id and a peer account and, if no callInfo came in, builds one with
     * only those two fields; for example userId 42 and account "abc" give a callInfo holding 42
     * and "abc". ACCEPT needs callInfo and takes both ids from it, and other types go straight to
     * the permission check.
     */
    private void handleCallType(int callType) {
        this.callType = CallType.getInstance(callType);
        switch (this.callType) {
            case CALL:
                // The return after finish() is required because finish does not stop this method,
                // so without it the session would start with missing data.
                if (-1 == userId || TextUtils.isEmpty(peerAccid)) {
                    toastMessage(StringResolver.resolve(""));
                    finish();
                    return;
                } else if (null == callInfo) {
                    this.callInfo = new AgoraCallInfoData();
                    this.callInfo.setUser_id(userId);
                    this.callInfo.setYunxin_accid(peerAccid);
                }
                break;
            case ACCEPT:
                if (null == callInfo) {
                    toastMessage(StringResolver.resolve(""));
                    finish();
                    return;
                }
                // On accept, any user id or account from the Intent is overwritten by the callInfo
                // fields.
                userId = callInfo.getUser_id();
                peerAccid = callInfo.getYunxin_accid();
                String mMOGoReflashRoom = callInfo.getRoom_id();
                String agoraUrl = callInfo.getAgora_url();
                bindCallInfo(callInfo);

                // The room id fills both the first and fifth arguments; the current user's id is
                // parsed from a String, and Integer.parseInt throws NumberFormatException for
                // non-numeric text.
                mPresenter.reportCallLog(mMOGoReflashRoom, StringResolver.resolve(""),
                        Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2()), userId,
                        mMOGoReflashRoom, StringResolver.resolve(""));
                break;
            default:
                break;
        }

        // Reached by both call types once their data checks pass, so a single missing permission
        // closes the screen before any session starts.
        if (!hasPermissions()) {
            toastMessage(StringResolver.resolve(""));
            finish();
            return;
        }

        // For accepted calls callId is -1 unless restored state set it, because startAcceptCall
        // puts no call id extra.
        mPresenter.startCallSession(callId, callInfo, this.callType, channelType, extraInfo);
    }

    /**
     * ANDs each grant result into isAllowed, so one denial gives false while the loop still checks
     * every entry; an empty list would give true.
     */
    private boolean hasPermissions() {
        boolean isAllowed = true;
        for (String permission : PERMISSIONS) {
            isAllowed &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }

        if (!isAllowed) {
            return false;
        }
        return true;
    }

    /**
     * Supplies every extra that the CALL branch of handleCallType needs.
     */
    @Deprecated
    public static void startCall(Context context, String peerAccid, int userId, int channelType, String extraInfo, int callId) {
        Intent intent = new Intent();
        intent.setClass(context, P2PVideoChatActivity.class);
        intent.putExtra(EXTRA_TYPE, CallType.CALL.getType());
        intent.putExtra(EXTRA_ACCID, peerAccid);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_CHANNEL_TYPE, channelType);
        intent.putExtra(EXTRA_CALL_ID, callId);
        intent.putExtra(EXTRA_INFO, extraInfo);
        context.startActivity(intent);
    }

    /**
     * Sends only the type and the serialized callInfo, so userId, channelType and callId fall back
     * to -1, 1 and -1 in initEventAndData.
     */
    public static void startAcceptCall(Context context, AgoraCallInfoData callInfo) {
        Intent intent = new Intent();
        intent.setClass(context, P2PVideoChatActivity.class);
        intent.putExtra(EXTRA_TYPE, CallType.ACCEPT.getType());
        intent.putExtra(EXTRA_CALL_INFO, callInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_video_chat;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing type falls back to CALL, which then needs the user id and account extras.
        int callType = intent.getIntExtra(EXTRA_TYPE, CallType.CALL.getType());
        userId = intent.getIntExtra(EXTRA_USER_ID, -1);
        channelType = intent.getIntExtra(EXTRA_CHANNEL_TYPE, 1);
        callId = intent.getIntExtra(EXTRA_CALL_ID, -1);
        extraInfo = intent.getStringExtra(EXTRA_INFO);
        peerAccid = intent.getStringExtra(EXTRA_ACCID);
        this.callInfo = (AgoraCallInfoData) intent.getSerializableExtra(EXTRA_CALL_INFO);

        // After re-creation every saved value replaces its Intent value; these Bundle reads return
        // 0, not -1, for absent int keys.
        if (savedInstanceState != null) {
            callType = savedInstanceState.getInt(EXTRA_TYPE, CallType.CALL.getType());
            userId = savedInstanceState.getInt(EXTRA_USER_ID);
            channelType = savedInstanceState.getInt(EXTRA_CHANNEL_TYPE);
            callId = savedInstanceState.getInt(EXTRA_CALL_ID);
            peerAccid = savedInstanceState.getString(EXTRA_ACCID);
            callInfo = (AgoraCallInfoData) savedInstanceState.getSerializable(EXTRA_CALL_INFO);
            extraInfo = savedInstanceState.getString(EXTRA_INFO);
        }

        // Turns the screen on and keeps it on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        isBanScreenShots(true);
        initView();
        // Has to follow initView because the ACCEPT branch calls bindCallInfo, which uses waitView
        // and videoChatPanel.
        handleCallType(callType);
    }

    /**
     * Returns false for a null map and for notifications whose sender value equals the peer's
     * account, so only messages from the person already on the call are hidden.
     */
    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> params) {
        if (null == params) {
            return false;
        }
        String notificationFromYunxinId = params.get(StringResolver.resolve(""));

        if (peerAccid.equals(notificationFromYunxinId)) {
            return false;
        }
        return true;
    }

    /**
     * Friend requests are refused without condition; the incoming video call and live invite
     * switches below do the same.
     */
    @Override
    public boolean isAllowFriendRequest(HashMap<String, String> params) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> params) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> params) {
        return false;
    }

    /**
     * The mic state updates both the wait view's buttons and the panel, then brings the wait view
     * to the front.
     */
    @Override
    public void onMicEnabledChanged(boolean enabled) {
        waitView.updateButtons(enabled);
        videoChatPanel.setMicEnabledUi(enabled);
        waitView.show();
    }

    /**
     * One flag controls both the answer button and the panel's visibility.
     */
    @Override
    public void setAnswerVisible(boolean visible) {
        waitView.showAnswerButton(visible);
        videoChatPanel.setPanelVisible(visible);
        waitView.show();
    }

    /**
     * Delegates to the wait view's onDestroy; the chat panel is left as it is.
     */
    @Override
    public void hideCallPanel() {
        waitView.onDestroy();
    }

    @Override
    public void hideBottomRight() {
        waitView.hideBottomRight();
    }

    @Override
    public void setPanelShown(boolean shown) {
        videoChatPanel.showPanel(shown);
    }

    public void showPanelTip(String text) {
        videoChatPanel.setTipText(text);
    }

    @Override
    public void setPanelText(String text) {
        videoChatPanel.setPanelText(text);
    }

    @Override
    public void setCameraState(boolean opening, String text) {
        videoChatPanel.setCameraState(opening, text);
    }

    /**
     * The panel shows the camera-off state and the wait view's right button mirrors whether the
     * user turned it off.
     */
    @Override
    public void setCameraOffState(boolean userOff, String text) {
        videoChatPanel.setCameraOffState(userOff, text);
        waitView.setRightButtonState(userOff);
    }

    @Override
    public void setLocalVideoState(boolean opening) {
        videoChatPanel.setLocalVideoEnabled(opening);
    }

    /**
     * Gift dialogs always target the current peerAccid.
     */
    @Override
    public void showSendGift() {
        if (null != giftDialogController) {
            giftDialogController.showSendGiftDialog(peerAccid);
        }
    }

    /**
     * Both reward dialogs take the peer account from callInfo rather than from peerAccid; the
     * third argument, 0 here and 1 below, tells them apart.
     */
    @Override
    public void showPrimaryDialog() {
        new RewardReceiveDialog(this, callInfo.getYunxin_accid(), 0).show();
    }

    @Override
    public void showSecondaryDialog() {
        new RewardReceiveDialog(this, callInfo.getYunxin_accid(), 1).show();
    }

    @Override
    public void showGameDialog() {
        if (null != giftDialogController) {
            giftDialogController.showGameDialog();
        }
    }

    /**
     * A gift from the peer gets a resolved suffix added to its top text, and one from the current
     * user gets its tip cleared and top text set to a resolved prefix plus the recipient name.
     * Gifts from any other account are dropped, and only the first two cases reach the animation
     * queue.
     */
    @Override
    public void onGiftMessage(String accId, GiftAnimationParamBean bean) {
        String currAccid = UserSessionManager.getInstance(mContext).getUserInfo().getYunxinAccid();
        if (peerAccid.equals(accId)) {
            bean.setTopContent(bean.getTopContent() + StringResolver.resolve(""));
            giftAnimationManager.enqueue(bean);
        } else if (currAccid.equals(accId)) {
            bean.setTip("");
            bean.setTopContent(StringResolver.resolve("") + bean.getToname());
            giftAnimationManager.enqueue(bean);
        }
    }

    /**
     * Only gifts from the peer open the receive dialog; all other senders are ignored.
     */
    @Override
    public void onReceiveGift(String accId, OneGiftData oneGiftData) {
        if (peerAccid.equals(accId)) {
            if (null != giftDialogController) {
                giftDialogController.showReceiveGiftDialog(peerAccid, oneGiftData);
            }
        }
    }

    /**
     * Actions are compared in order and the first match wins, so unknown actions do nothing; the
     * parameter peerAccid shadows the field, so each branch uses the caller's value.
     */
    @Override
    public void onNotificationAction(String peerAccid, String action) {
        if (action.equals(StringResolver.resolve(""))) {
            // Non-goddess users get a delayed tip in addition to the gift request
            if (!UserSessionManager.getInstance(mContext).isGoddessUser()) {
                // The no-argument Handler posts to the Looper of the thread running this callback;
                // 20 * 1000 gives a delay of 20000 ms, that is 20 seconds.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPanelTip(StringResolver.resolve(""));
                    }
                }, 20 * 1000);
            }
            if (null != giftDialogController) {
                giftDialogController.showRequestGiftConfirm(peerAccid);
            }
        } else if (action.equals(StringResolver.resolve(""))) {
            // Here the tip text shown is the passed peerAccid value itself.
            showPanelTip(peerAccid);
        } else if (action.equals(StringResolver.resolve(""))) {
            ActivityNavigator.routeToDefault(mContext);
        } else if (action.equals(StringResolver.resolve(""))) {
            if (null != giftDialogController) {
                giftDialogController.showRequestGiftConfirm(peerAccid);
            }
        }
    }

    /**
     * Keeps the field and both views bound to the same callInfo object.
     */
    @Override
    public void bindCallInfo(AgoraCallInfoData callInfo) {
        this.callInfo = callInfo;
        waitView.bindCallInfo(callInfo);
        videoChatPanel.bindCallInfo(callInfo);
    }

    @Override
    public void setLocalView(SurfaceView localView) {
        videoChatPanel.setLocalView(localView);
    }

    @Override
    public void setRemoteView(SurfaceView remoteView) {
        videoChatPanel.setRemoteView(remoteView);
    }

    @Override
    public void resetPanel() {
        videoChatPanel.reset();
    }

    @Override
    public void updatePanelState(boolean isCalled) {
        videoChatPanel.setPanelState(isCalled);
    }

    @Override
    public void stopPanel() {
        videoChatPanel.stop();
    }

    @Override
    public void setMicMuted(boolean mute) {
        videoChatPanel.setMicSelected(mute);
    }

    @Override
    public void setSpeakerMode(boolean isOpen) {
        videoChatPanel.setSoundSelected(isOpen);
    }

    @Override
    public void setCallButtonsEnabled(boolean enabled) {
        videoChatPanel.setButtonsEnabled(enabled);
    }

    /**
     * Releases each helper only if it exists, then finishes every P2pTaskPopActivity found on the
     * activity stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != waitView) {
            waitView.resetVideo();
        }
        if (null != giftDialogController) {
            giftDialogController.release();
        }
        if (null != giftAnimationManager) {
            giftAnimationManager.release();
        }
        if (null != videoChatPanel) {
            videoChatPanel.release();
        }
        //关闭TaskPop
        for (Activity activity : ActivityStack.getActivities()) {
            if (activity instanceof P2pTaskPopActivity) {
                activity.finish();
            }
        }
    }

    /**
     * The wait view's video pauses and resumes with the Activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != waitView) {
            waitView.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != waitView) {
            waitView.resumeVideo();
        }
    }

    /**
     * Writes the same keys that initEventAndData reads back; callType is stored as its int and
     * rebuilt through CallType.getInstance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int callType = this.callType.getType();
        outState.putInt(EXTRA_TYPE, callType);
        outState.putInt(EXTRA_USER_ID, userId);
        outState.putInt(EXTRA_CHANNEL_TYPE, channelType);
        outState.putInt(EXTRA_CALL_ID, callId);
        outState.putString(EXTRA_ACCID, peerAccid);
        outState.putString(EXTRA_INFO, extraInfo);
        outState.putSerializable(EXTRA_CALL_INFO, this.callInfo);
    }

    /**
     * super is not called, so the system back handling never runs here.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the call screen is shown
    }

    /**
     * The presenter's onStart and onStop follow the Activity's visibility.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected CallContract initPresenter() {
        return new CallPresenter(this, this);
    }

    @Override
    public void updateRemoteName(String remoteName) {
        videoChatPanel.setRemoteName(remoteName);
    }

    /**
     * Follow status is stored as 1 when followed and 2 when not, so true writes 1 into callInfo
     * before the panel updates.
     */
    @Override
    public void setFollowState(boolean isFollowed) {
        int followState = isFollowed ? 1 : 2;
        callInfo.setFollow_status(followState);
        videoChatPanel.setFollowState(isFollowed);
    }

}
