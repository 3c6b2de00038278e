/*
 * Sends NIM custom notifications to one peer account, with a JSON body that carries the message
 * type's value. Both methods build a P2P notification, deliver it only while the recipient is
 * online, and enable push and unread counting; the second also nests the sender's name in an inner
 * object.
 */
package com.obderen.agora.utils;

import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;

import com.gardalix.StringResolver;
import com.alibaba.fastjson.JSONObject;

public class NotificationSender {

    public static void sendNotification(CustomerNotificationMsgType type, String userAccount) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(userAccount);
        notification.setSessionType(SessionTypeEnum.P2P);

        JSONObject data = new JSONObject();
        // The body is a flat JSON object holding type.getType() under a resolved key.
        data.put(StringResolver.resolve(""), type.getType());

        notification.setContent(data.toString());
        // With this flag set, the SDK does not keep the notification for a recipient who is
        // offline.
        notification.setSendToOnlineUserOnly(true);

        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        notification.setConfig(config);

        // The returned future is not kept, so the caller gets no success or failure result.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }
    public static void sendNotificationWithData(CustomerNotificationMsgType type, String userAccount, String myName) {
        CustomNotification notification = new CustomNotification();notification.setSessionId(userAccount);notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject data = new JSONObject();data.put(StringResolver.resolve(""), type.getType());
        JSONObject data2 = new JSONObject();data2.put(StringResolver.resolve(""), myName);
        // Nests data2 inside data, giving a two-level JSON body with the name one level down.
        data.put(StringResolver.resolve(""), data2);
        notification.setContent(data.toString());
        notification.setSendToOnlineUserOnly(true);
        CustomNotificationConfig config = new CustomNotificationConfig();config.enablePush = true;config.enableUnreadCount = true;
        notification.setConfig(config);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

}
