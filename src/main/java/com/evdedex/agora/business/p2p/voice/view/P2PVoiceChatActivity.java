/*
 * Runs a one-to-one voice call screen: the call type, peer ids, room id and call info come from
 * the launching intent, or from saved state when present, then a permission check gates the rest.
 * initView builds a waiting panel and a calling panel over the same content frame, plus gift
 * dialog and gift animation helpers, and must run before dispatchCallType because accepting a call
 * pushes call info into both panels. The presenter from initPresenter starts the call and reports
 * back through the callback methods, which route each event to a panel or gift helper. The switch
 * interfaces refuse video chat, friend requests and live invites while this screen is up, and hide
 * message notifications that come from the current peer.
 */
package com.evdedex.agora.business.p2p.voice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.obderen.agora.ActivityNavigator;
import com.evdedex.agora.R;
import com.obderen.agora.bean.GiftAnimationParamBean;
import com.obderen.agora.business.p2p.GiftAnimationManager;
import com.obderen.agora.business.p2p.GiftDialogController;
import com.obderen.agora.business.p2p.callback.CallInfoProvider;
import com.obderen.agora.business.p2p.callback.CallLauncher;
import com.obderen.agora.business.p2p.callback.P2PVoicePresenterImpl;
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
import com.tool.tool.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 语音聊天
 */
public class P2PVoiceChatActivity extends YRBaseActivity<CallLauncher> implements CallInfoProvider, MsgNotificationSwitch, VideoChatSwitch, LiveInviteSwitch, FriendRequestSwitch {
    public static final String EXTRA_CALL_TYPE = StringResolver.resolve("");
    public static final String EXTRA_PEER_ACCID = StringResolver.resolve("");
    public static final String EXTRA_USER_ID = StringResolver.resolve("");
    public static final String EXTRA_CALL_SOURCE = StringResolver.resolve("");
    public static final String EXTRA_CALL_INFO = StringResolver.resolve("");
    public static final String EXTRA_ROOM_ID = StringResolver.resolve("");
    /**
     * Set from the intent's type code in dispatchCallType; it decides which checks run before
     * launch.
     */
    public CallType callType;
    /**
     * -1 when the intent carries no user id, which dispatchCallType treats as invalid for an
     * outgoing call.
     */
    public int userId;
    public String peerAccid;
    // 房间id
    private String roomId;
    /**
     * Read only from the intent, never from saved state, and -1 when absent.
     */
    public int callSource;
    public AgoraCallInfoData callInfo;
    private CallingView callPanel;
    private WaitingView voicePanel;
    private GiftDialogController giftManager;
    private GiftAnimationManager giftAnimationHelper;

    /**
     * A null map returns false; otherwise only notifications whose account entry differs from
     * peerAccid are allowed, so messages from the person on the call are not shown on top of it.
     */
    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            return false;
        }
        String account = hashMap.get(StringResolver.resolve(""));
        return !peerAccid.equals(account);
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public boolean isAllowFriendRequest(HashMap<String, String> identify) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> identify) {
        return false;
    }

    /**
     * Builds an outgoing call: for example, account "abc" and id 42 give type CALL, userId 42 and
     * peerAccid "abc", and dispatchCallType then launches with a null call id.
     */
    @Deprecated
    public static void startCall(Context context, String account, int id, String roomId, int source) {
        Intent intent = new Intent();
        intent.setClass(context, P2PVoiceChatActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, CallType.CALL.getType());
        intent.putExtra(EXTRA_PEER_ACCID, account);
        intent.putExtra(EXTRA_USER_ID, id);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CALL_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * Overriding without calling super means the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_voice_chat;
    }

    /**
     * When the saved bundle holds the call-type key, its type, user id, peer account, call info
     * and room id replace the intent values; callSource keeps the intent value.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_CALL_TYPE, CallType.CALL.getType());
        userId = intent.getIntExtra(EXTRA_USER_ID, -1);
        callSource = intent.getIntExtra(EXTRA_CALL_SOURCE, -1);
        peerAccid = intent.getStringExtra(EXTRA_PEER_ACCID);
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        callInfo = (AgoraCallInfoData) intent.getSerializableExtra(EXTRA_CALL_INFO);
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CALL_TYPE)) {
            type = savedInstanceState.getInt(EXTRA_CALL_TYPE, CallType.CALL.getType());
            userId = savedInstanceState.getInt(EXTRA_USER_ID);
            peerAccid = savedInstanceState.getString(EXTRA_PEER_ACCID);
            callInfo = (AgoraCallInfoData) savedInstanceState.getSerializable(EXTRA_CALL_INFO);
            roomId = savedInstanceState.getString(EXTRA_ROOM_ID);
        }
        // Lets the call screen wake the display and keeps it from sleeping while open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isBanScreenShots(true);
        // Without the permission the screen finishes before initView, so the panels and gift
        // helpers stay null; the lifecycle methods below null-check them for this reason.
        if (!hasRequiredPermission()) {
            ToastUtils.showToast(this, StringResolver.resolve(""));
            finish();
            return;
        }
        initView();
        dispatchCallType(type);
    }

    private void initView() {
        FrameLayout contentBg = findViewById(R.id.fl_p2p_voice_chat_content);
        FrameLayout giftLayout = findViewById(R.id.fl_gift_animation);
        voicePanel = new WaitingView(this, contentBg, this, mPresenter);
        callPanel = new CallingView(this, contentBg, this, mPresenter);
        giftAnimationHelper = new GiftAnimationManager(giftLayout);
        giftManager = new GiftDialogController(this, mPresenter);
    }

    /**
     * ACCEPT needs callInfo and copies the user id, peer account and room id from it, the room id
     * becoming callId; CALL needs a user id other than -1 and a non-empty peer account and leaves
     * callId null. Any other type skips both checks. The permission is checked again before
     * mPresenter.launch.
     */
    private void dispatchCallType(int type) {
        callType = CallType.getInstance(type);
        String callId = null;
        switch (callType) {
            case ACCEPT:
                if (callInfo == null) {
                    toastMessage(StringResolver.resolve(""));
                    finish();
                    return;
                }
                userId = callInfo.getUser_id();
                peerAccid = callInfo.getYunxin_accid();
                callId = callInfo.getRoom_id();
                // Pushes the incoming call's data into both panels before the presenter starts.
                onCallInfoUpdated(callInfo);
                break;
            case CALL:
                if (-1 == userId || TextUtils.isEmpty(peerAccid)) {
                    toastMessage(StringResolver.resolve(""));
                    finish();
                    return;
                }
                break;
        }
        if (!hasRequiredPermission()) {
            ToastUtils.showToast(this, StringResolver.resolve(""));
            finish();
            return;
        }
        mPresenter.launch(callSource, callType, userId, peerAccid, callId, roomId);
    }

    /**
     * Compares the platform permission check for one resolved permission name against
     * PERMISSION_GRANTED.
     */
    public boolean hasRequiredPermission() {
        int result = ContextCompat.checkSelfPermission(this, StringResolver.resolve(""));
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showUserInfoDialog() {
        // Requires callInfo to be set, as it is after an accepted call or onCallInfoUpdated; mode
        // 0 here, mode 1 in showUserActionDialog.
        RewardReceiveDialog dialog = new RewardReceiveDialog(this, callInfo.getYunxin_accid(), 0);
        dialog.show();
    }

    @Override
    public void showUserActionDialog() {
        RewardReceiveDialog dialog = new RewardReceiveDialog(this, getCallInfo().getYunxin_accid(), 1);
        dialog.show();
    }

    @Override
    public void onCallInfoUpdated(AgoraCallInfoData callData) {
        callInfo = callData;
        voicePanel.bindData(callData);
        callPanel.bindData(callData);

    }

    @Override
    public void onCallStarted() {
        voicePanel.onShow();
    }

    @Override
    public void onCallStatusChanged(boolean isFree) {
        voicePanel.hideBottomBar();
        callPanel.showGiftIconOff();
    }

    @Override
    public void onRoomUpdate(String time) {
        callPanel.setDuration(time);
    }

    @Override
    public void onMicToggled(boolean mute) {
        voicePanel.showRightAction();
        callPanel.showGiftIconOn();

    }

    @Override
    public void onSpeakerChanged(boolean enabled) {
        callPanel.setSoundSelected(enabled);
    }

    @Override
    public void onCallTimeout() {
        // giftManager is null when the screen finished before initView.
        if (giftManager != null) {
            giftManager.showSendGiftDialog(peerAccid);
        }
    }


    @Override
    public void onVideoStateChanged(boolean mute) {
        callPanel.setMicSelected(mute);
    }

    @Override
    public void onFollowChanged(boolean isChecked) {
        // Maps the toggle to the stored follow status: checked gives 1, unchecked gives 2.
        int status = isChecked ? 1 : 2;
        callInfo.setFollow_status(status);
        callPanel.setFunSelected(isChecked);
    }

    @Override
    public AgoraCallInfoData getCallInfo() {
        return callInfo;
    }

    /**
     * Releases the gift dialogs, refreshes the waiting panel's player, then finishes every
     * P2pTaskPopActivity on the activity stack so none outlives the call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != giftManager) {
            giftManager.release();
        }
        if (null != voicePanel) {
            voicePanel.refreshPlayer();
        }
        List<Activity> activities = ActivityStack.getActivities();
        for (Activity activity : activities) {
            if (activity instanceof P2pTaskPopActivity) {
                activity.finish();
            }
        }
    }

    @Override
    protected CallLauncher initPresenter() {
        return new P2PVoicePresenterImpl(this, this);
    }

    @Override
    public void onMessageReceived(String message) {
        callPanel.showMessage(message);
    }

    @Override
    public void onGiftReceived(String account, OneGiftData giftData) {
        if (giftData == null) {
            return;
        }
        if (peerAccid.equals(account)) {
            /*收到礼物*/
            if (giftManager != null) {
                giftManager.showReceiveGiftDialog(peerAccid, giftData);
            }
        }
    }

    @Override
    public void onGiftAnimation(String account, GiftAnimationParamBean paramBean) {
        // The current user's account decides the second branch; an account that is neither the
        // peer nor the current user enqueues no animation.
        String myAccid = UserSessionManager.getInstance(mContext).getUserInfo().getYunxinAccid();
        if (peerAccid.equals(account)) {
            /*对方的送礼动画显示*/
            if (giftAnimationHelper != null) {
                // For the peer's gift, a resolved suffix is appended to the existing top text
                // before queueing.
                paramBean.setTopContent(paramBean.getTopContent() + StringResolver.resolve(""));
                giftAnimationHelper.enqueue(paramBean);
            }
        } else if (myAccid.equals(account)) {
            if (giftAnimationHelper != null) {
                // For the current user's own gift, the tip is cleared and the top text becomes a
                // resolved prefix followed by the recipient's name.
                paramBean.setTip("");
                paramBean.setTopContent(StringResolver.resolve("") + paramBean.getToname());
                giftAnimationHelper.enqueue(paramBean);
            }
        }
    }

    @Override
    public void onHangUp() {
        callPanel.hangUp();
    }

    /**
     * 根据对方发来的动作码分发处理
     */
    @Override
    public void onActionReceived(String account, String message) {
        if (message.equals(StringResolver.resolve(""))) {
            if (!UserSessionManager.getInstance(mContext).isGoddessUser()) {
                // For users who are not goddess users, a handler on this thread's looper shows the
                // recharge prompt 20 * 1000L = 20000 ms later; the gift request confirmation is
                // shown at once in either case.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePeerEvent(StringResolver.resolve(""));
                    }
                },20 *1000L);
            }
            if (giftManager != null) {
                giftManager.showRequestGiftConfirm(account);
            }
        } else if (message.equals(StringResolver.resolve(""))) {
            // Shows the recharge prompt with the sender's account as its text.
            handlePeerEvent(account);
        } else if (message.equals(StringResolver.resolve(""))) {
            ActivityNavigator.routeToDefault(mContext);
        } else if (message.equals(StringResolver.resolve(""))) {
            if (giftManager != null) {
                giftManager.showRequestGiftConfirm(account);
            }
        }
    }


    /**
     * Also reached from the delayed runnable in onActionReceived, so callPanel must exist when it
     * fires.
     */
    public void handlePeerEvent(String msgData) {
        callPanel.showRecharge(msgData);
    }

    @Override
    protected void onPause() {
        // Pauses the waiting panel's video while the screen is hidden; onResume resumes it.
        super.onPause();
        if (voicePanel != null) {
            voicePanel.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (voicePanel != null) {
            voicePanel.resumeVideo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards visibility changes to the presenter; onStop is the matching call.
        mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    /**
     * Carries only the type and call info; dispatchCallType then reads the user id, peer account
     * and room id from that info.
     */
    public static void startAcceptCall(Context context, AgoraCallInfoData info) {
        Intent intent = new Intent();
        intent.setClass(context, P2PVoiceChatActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, CallType.ACCEPT.getType());
        intent.putExtra(EXTRA_CALL_INFO, info);
        context.startActivity(intent);
    }
}
