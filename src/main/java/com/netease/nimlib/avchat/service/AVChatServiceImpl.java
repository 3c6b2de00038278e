/*
 * Implements AVChatService by building one request per call, tagging it with the transaction from
 * BaseService and sending it through PushManager. accept, reject and hangUp then look up the
 * AVChatSession by chat id and save a call record through AVChatCallRecorder, and hangUp also
 * removes the session. call and joinChannelByName return a RequestFuture whose abort cancels the
 * pending request. The other methods only send and do not touch local state.
 */
package com.netease.nimlib.avchat.service;

import com.gardalix.StringResolver;
import com.netease.nimlib.avchat.AVChatCallNotifyResult;
import com.netease.nimlib.avchat.AVChatCallRecorder;
import com.netease.nimlib.avchat.AVChatChannelInfo;
import com.netease.nimlib.avchat.AVChatData;
import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.AVChatSession;
import com.netease.nimlib.avchat.AVChatSessionManager;
import com.netease.nimlib.avchat.request.AVChatCallRequest;
import com.netease.nimlib.avchat.request.AVChatCallResponseRequest;
import com.netease.nimlib.avchat.request.AVChatHangUpRequest;
import com.netease.nimlib.avchat.request.AVChatJoinChannelRequest;
import com.netease.nimlib.avchat.request.AVChatKeepCallingRequest;
import com.netease.nimlib.avchat.request.AVChatLiveTaskRequest;
import com.netease.nimlib.avchat.request.AVChatNetDetectRequest;
import com.netease.nimlib.avchat.request.AVChatSendControlRequest;
import com.netease.nimlib.avchat.request.AVChatUserMappingRequest;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.service.RequestFuture;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.TimeUtil2;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频通话模块实现
 */
public class AVChatServiceImpl extends BaseService implements AVChatService
{
    @Override
    public InvocationFuture<Void> accept(AVChatData data, String extra)
    {
        // Null data sends nothing.
        if (data != null)
        {
            // The flag true marks acceptance; reject sends the same request type with false.
            BaseRequest request = new AVChatCallResponseRequest(data.getAccount(), (byte) data.getChatType().getValue(), data.getChatId(), true, extra);
            request.setTransaction(getTransaction());
            PushManager.getInstance().send(request);

            AVChatSession session = AVChatSessionManager.getSession(data.getChatId());
            if (session != null)
            {
                // The start time set here is what hangUp later uses to work out the duration.
                session.setState(AVChatRecordState.Success);
                session.setStartTime(TimeUtil2.currentTimeMillis());
                // The second argument is false here and in hangUp, and true only in reject.
                AVChatCallRecorder.saveRecord(session, false);
            }
        }
        return null;
    }

    @Override
    public AbortableFuture<AVChatData> call(String account, AVChatType callType, AVChatNotifyOption notifyOption, String extra)
    {
        // The single callee is wrapped in a list because the request takes a list of accounts.
        List<String> callee = new ArrayList<>(1);
        callee.add(account);
        final AVChatCallRequest request = new AVChatCallRequest(callee, (byte) callType.getValue(), notifyOption, extra);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
        return new RequestFuture<AVChatCallRequest>(request)
        {
            @Override
            public boolean abort()
            {
                // Cancels the request and always reports false, whatever cancelCall did.
                request.cancelCall();
                return false;
            }
        };
    }

    @Override
    public InvocationFuture<AVChatChannelInfo> createChannelByName(String channelName, boolean needPassword, String password, List<AVChatLiveTaskConfig> liveConfigs)
    {
        BaseRequest request = new AVChatLiveTaskRequest(channelName, needPassword, password, liveConfigs);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> hangUp(long chatId)
    {
        BaseRequest request = new AVChatHangUpRequest(chatId);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);

        AVChatSession session = AVChatSessionManager.getSession(chatId);
        // A missing or closed session still gets the hang-up request sent but no record saved.
        if (session != null && !session.isClosed())
        {
            // There are three cases: accepted with a start time saves the duration, not accepted
            // saves Canceled, and accepted with start time 0 saves nothing but is still removed.
            if (session.getState() == AVChatRecordState.Success && session.getStartTime() > 0)
            {
                // The cast applies to the difference before the division; for example, start 10000
                // and now 75500 give 65500 ms, which is 65 s. A clock that went back is clamped to
                // 0, and a difference beyond Integer.MAX_VALUE ms overflows the int cast.
                session.setDuration(Math.max((int) (TimeUtil2.currentTimeMillis() - session.getStartTime()) / 1000, 0));
                AVChatCallRecorder.saveRecord(session, false);
            }
            else if (session.getState() != AVChatRecordState.Success)
            {
                session.setState(AVChatRecordState.Canceled);
                AVChatCallRecorder.saveRecord(session, false);
            }
            // Runs for every open session, whichever branch ran above.
            AVChatCallRecorder.removeSession(session);
        }
        return null;
    }

    @Override
    public AbortableFuture<AVChatData> joinChannelByName(String channelName, boolean needPassword, String password)
    {
        final AVChatJoinChannelRequest request = new AVChatJoinChannelRequest(channelName, needPassword, password);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
        return new RequestFuture<AVChatJoinChannelRequest>(request)
        {
            @Override
            public boolean abort()
            {
                request.cancelJoin();
                return false;
            }
        };
    }

    @Override
    public void queryUserAccountUidMapping(String channelName, List<Long> uids)
    {
        BaseRequest request = new AVChatUserMappingRequest(channelName, uids);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
    }

    @Override
    public InvocationFuture<Void> reject(AVChatData data, String extra)
    {
        if (data != null)
        {
            BaseRequest request = new AVChatCallResponseRequest(data.getAccount(), (byte) data.getChatType().getValue(), data.getChatId(), false, extra);
            request.setTransaction(getTransaction());
            PushManager.getInstance().send(request);

            AVChatSession session = AVChatSessionManager.getSession(data.getChatId());
            if (session != null)
            {
                // Marked Rejected and saved with true, unlike accept and hangUp.
                session.setState(AVChatRecordState.Rejected);
                AVChatCallRecorder.saveRecord(session, true);
            }
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> sendControlCommand(long chatId, byte command)
    {
        // The command is widened to a signed int for the log, so a byte of 0xFF logs as -1.
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + (int) command);
        BaseRequest request = new AVChatSendControlRequest(chatId, command);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<AVChatCallNotifyResult> sendKeepCallingNotifyToIOS(AVChatData data)
    {
        // data must be non-null here, because it is dereferenced with no check, unlike in accept
        // and reject.
        BaseRequest request = new AVChatKeepCallingRequest(data.getPeerAccounts(), (byte) data.getChatType().getValue(), data.getChatId());
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
        return null;
    }

    @Override
    public void uploadNetDetectResult(String result)
    {
        BaseRequest request = new AVChatNetDetectRequest(result);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
    }
}
