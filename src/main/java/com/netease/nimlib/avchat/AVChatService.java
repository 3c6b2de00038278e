package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

/** The AV chat service: calls (place, accept, reject, hang up, control), channels by name, live tasks. */
public interface AVChatService {
    AbortableFuture<AVChatData> call(String account, AVChatType callType, AVChatNotifyOption notifyOption, String extra);

    InvocationFuture<Void> accept(AVChatData data, String extra);

    InvocationFuture<Void> reject(AVChatData data, String extra);

    InvocationFuture<Void> hangUp(long chatId);

    InvocationFuture<Void> sendControlCommand(long chatId, byte command);

    InvocationFuture<AVChatCallNotifyResult> sendKeepCallingNotifyToIOS(AVChatData data);

    InvocationFuture<AVChatChannelInfo> createChannelByName(String channelName, boolean needPassword, String password,
            List<AVChatLiveTaskConfig> liveConfigs);

    AbortableFuture<AVChatData> joinChannelByName(String channelName, boolean needPassword, String password);

    void queryUserAccountUidMapping(String channelName, List<Long> uids);

    void uploadNetDetectResult(String result);
}
