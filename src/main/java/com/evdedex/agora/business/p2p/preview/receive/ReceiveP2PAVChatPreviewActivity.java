/*
 * Reads a call type and a serialized call-info object from the launching intent, starts the video
 * or voice chat screen to accept that call, and finishes itself in every path without an exit
 * animation.
 */
package com.evdedex.agora.business.p2p.preview.receive;

import android.os.Bundle;

import com.obderen.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.evdedex.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.gardalix.StringResolver;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;

/**
 * 按通话类型打开视频或语音通话页面后立即关闭
 */
public class ReceiveP2PAVChatPreviewActivity extends YRBaseActivity {

    public static final String KEY_CHAT_TYPE = StringResolver.resolve("");
    public static final String KEY_CALL_INFO = StringResolver.resolve("");

    private int chatType;
    public AgoraCallInfoData callInfo;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation, so the handoff to the chat screen shows no
        // transition of its own.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A missing type extra defaults to 1, so a caller that omits it gets the video screen.
        chatType = getIntent().getIntExtra(KEY_CHAT_TYPE, 1);
        callInfo = (AgoraCallInfoData) getIntent().getSerializableExtra(KEY_CALL_INFO);
        // Without call info there is nothing to accept, so a toast is shown and the activity
        // closes before any chat screen is started.
        if (callInfo == null) {
            toastMessage(StringResolver.resolve(""));
            finish();
            return;
        }
        // 1 为视频，其余为语音
        if (1 == chatType) {
            P2PVideoChatActivity.startAcceptCall(mContext, callInfo);
        } else {
            P2PVoiceChatActivity.startAcceptCall(mContext, callInfo);
        }
        // Finishing right after starting the chat screen keeps this activity out of the back
        // stack.
        finish();
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
