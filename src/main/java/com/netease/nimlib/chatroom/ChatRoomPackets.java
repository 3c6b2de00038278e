/*
 * Builds the numbered-tag SequenceRequestPackets used to log in, enter, anonymously enter and
 * reconnect to a chat room, and reads room info and member records back out of response packets.
 * buildBaseEnterRequest and buildBaseRequest hold the shared tags, and each specific builder adds
 * its own account and app key tags on top. ChatRoomStateCache's enter flag for a room sets the
 * enter tag and also decides whether an error code is worth retrying. The class also writes log
 * lines for send results and ack batches.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.db.RecentSessionUtils;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.util.DeviceUtil;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.util.List;

/**
 * 构建 & 解析 chatroom 相关的协议包
 */

public class ChatRoomPackets {

    static boolean isRetryableError(String roomId, int code) {
        // Codes 408, 415, 500 and 1001 are retryable only while the room's enter flag is unset.
        // Example: 500 with the flag set returns false, and 404 always returns false.
        boolean retryable = code == 408 ||
                code == 415 ||
                code == 500 ||
                code == 1001;
        if (retryable) {
            boolean enterFlag = ChatRoomStateCache.getInstance().isEnterFlag(roomId);
            return !enterFlag;
        }
        return false;
    }

    static SequenceRequestPacket buildLoginRequest(EnterChatRoomData info) {
        SequenceRequestPacket request = buildBaseEnterRequest(info);
        // Login takes the app key, account and device id from the SDK context rather than from
        // info.
        request.put(1, NimContext.getAppKey());
        request.put(2, NimContext.getAccount());
        request.put(26, NimContext.getDeviceId());
        return request;
    }

    static SequenceRequestPacket buildEnterRequest(EnterChatRoomData info) {
        SequenceRequestPacket request = buildBaseEnterRequest(info);
        String appKey = NimContext.getAppKey();
        // A non-empty app key in the enter data overrides the context's key.
        if (!TextUtils.isEmpty(info.getAppKey())) {
            appKey = info.getAppKey();
        }
        request.put(1, appKey);
        request.put(2, info.getAccount());
        // Tag 38 is added only when ChatRoomDeviceIdStore.isValidDeviceId returns true for the
        // account value.
        if (ChatRoomDeviceIdStore.isValidDeviceId(info.getAccount())) {
            request.put(38, 1);
        }
        return request;
    }

    static SequenceRequestPacket buildAnonymousEnterRequest(EnterChatRoomData data) {
        // Anonymous entry starts from buildBaseRequest rather than buildBaseEnterRequest. App key
        // and account therefore sit in tags 18 and 19, and no room id, nick or extensions are
        // written here.
        SequenceRequestPacket request = buildBaseRequest();
        if (TextUtils.isEmpty(data.getAppKey())) {
            request.put(18, NimContext.getAppKey());
        } else {
            request.put(18, data.getAppKey());
        }
        request.put(19, data.getAccount());
        // The token goes into tag 1000 only when it is non-empty.
        if (!TextUtils.isEmpty(data.getToken())) {
            request.put(1000, data.getToken());
        }
        return request;
    }

    // 构建进入聊天室公共部分
    static SequenceRequestPacket buildBaseEnterRequest(EnterChatRoomData info) {
        SequenceRequestPacket request = new SequenceRequestPacket();
        request.put(3, PushPrefs.getSessionKey());
        request.put(5, info.getRoomId());
        // Tag 8 is 1 while the room's enter flag is unset and 0 once it is set.
        boolean enterRoom = !ChatRoomStateCache.getInstance().isEnterFlag(info.getRoomId());
        request.put(8, enterRoom ? 1 : 0);
        if (!TextUtils.isEmpty(info.getNick())) {
            request.put(20, info.getNick());
        }
        if (!TextUtils.isEmpty(info.getAvatar())) {
            request.put(21, info.getAvatar());
        }
        // Extension maps are sent as JSON strings; a null map leaves its tag out.
        if (info.getExtension() != null) {
            request.put(22, RecentSessionUtils.mapToJsonString(info.getExtension()));
        }
        if (info.getNotifyExtension() != null) {
            request.put(23, RecentSessionUtils.mapToJsonString(info.getNotifyExtension()));
        }
        return request;
    }

    static SequenceRequestPacket buildReconnectRequest() {
        SequenceRequestPacket request = buildBaseRequest();
        // Client type is optional. The account, token, app key and device id come from the current
        // login info and the SDK context.
        if (NimContext.getClientType() != null) {
            request.put(1, NimContext.getClientType().intValue());
        }
        request.put(19, NimContext.getLoginInfo().getAccount());
        request.put(18, NimContext.getAppKey());
        request.put(1000, NimContext.getLoginInfo().getToken());
        request.put(26, NimContext.getDeviceId());
        return request;
    }

    public static ChatRoomInfo parseChatRoomInfo(SequenceRequestPacket response) {
        // Each field is copied from a fixed response tag without checks, and the extension tag is
        // turned from JSON into a map.
        ChatRoomInfo info = new ChatRoomInfo();
        info.setRoomId(response.getString(1));
        info.setName(response.getString(3));
        info.setAnnouncement(response.getString(4));

        info.setBroadcastUrl(response.getString(5));

        info.setCreator(response.getString(100));
        info.setValidFlag(response.getInt(9));

        info.setExtension(RecentSessionUtils.parseJsonToMap(response.getString(12)));

        info.setOnlineUserCount(response.getInt(101));
        info.setMute(response.getInt(102));
        info.setQueueLevel(response.getInt(16));
        return info;
    }

    static SequenceRequestPacket buildBaseRequest() {
        SequenceRequestPacket request = new SequenceRequestPacket();
        // Tags 3, 6 and 9 get fixed values; tags 25 and 4 carry the SDK and OS versions, and tag
        // 13 the session key.
        request.put(3, 1);
        request.put(6, 130);
        request.put(25, NimContext.getSdkVersion());
        request.put(9, 1);
        request.put(4, DeviceUtil.getOsVersion());
        request.put(13, PushPrefs.getSessionKey());
        return request;
    }

    public static ChatRoomMember parseChatRoomMember(SequenceRequestPacket response) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(response.getString(1));
        member.setAccount(response.getString(2));
        // Example: tag 9 = 1 with a non-anonymous type in tag 3 becomes GUEST, tag 9 = 1 with
        // ANONYMOUS stays ANONYMOUS, and tag 9 = 0 keeps whatever type tag 3 maps to.
        if (response.getInt(9) == 1
                && response.getInt(3) != MemberType.ANONYMOUS.getValue()) {
            member.setMemberType(MemberType.GUEST);
        } else {
            member.setMemberType(MemberType.typeOfValue(response.getInt(3)));
        }
        member.setMemberLevel(response.getInt(4));
        member.setNick(response.getString(5));
        member.setAvatar(response.getString(6));
        member.setExtension(RecentSessionUtils.parseJsonToMap(response.getString(7)));
        member.setEnterTime(response.getLong(10));
        // Boolean fields are true only when their tag equals 1; any other value reads as false.
        member.setOnline(response.getInt(8) == 1);
        member.setInBlackList(response.getInt(12) == 1);
        member.setMuted(response.getInt(13) == 1);
        member.setValid(response.getInt(14) == 1);
        member.setUpdateTime(response.getLong(15));
        member.setTempMuted(response.getInt(16) == 1);
        member.setTempMuteDuration(response.getLong(17));
        return member;
    }

    public static void logMessageResult(ChatRoomMessage message, int code) {
        StringBuilder sb = new StringBuilder();
        // Code 200 and other codes append different leading text, and only the non-200 branch
        // writes the code itself. Both branches then add the room id and uuid.
        if (code == 200) {
            sb.append(StringResolver.resolve(""));
        } else {
            sb.append(StringResolver.resolve(""));
            sb.append(StringResolver.resolve(""));
            sb.append(StringResolver.resolve(""));
            sb.append(code);
            sb.append(StringResolver.resolve(""));
        }
        sb.append(StringResolver.resolve(""));
        sb.append(message.getSessionId()).append(" ");
        sb.append(message.getUuid());
        sb.append(StringResolver.resolve(""));
        NimLog.logTip(sb.toString());
    }

    static void logAckUuids(List<ChatMessage> pendingAckMessages) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringResolver.resolve(""));
        sb.append(StringResolver.resolve(""));
        // Every uuid in the batch is appended with a trailing space, so the log line grows with
        // the batch size.
        for (ChatMessage message : pendingAckMessages) {
            sb.append(message.getUuid()).append(" ");
        }
        sb.append(StringResolver.resolve(""));
        NimLog.logTip(sb.toString());
    }
}
