package com.netease.nimlib.plugin;

import android.content.Context;

import com.netease.nimlib.biz.handler.PacketHandler;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

import java.util.Map;

/** An SDK plugin (chat room, AV chat ...): its packet handlers, its services and its message attachments. */
public interface Plugin {
    void attach(Context context);

    void init(Context context);

    void start(Context context);

    Map<Class<? extends ImPacket>, PacketHandler> getPacketHandlers();

    /** Service interface → implementation class. */
    Map<Class<?>, Class<? extends BaseService>> getServices();

    /** The attachment of a message type this plugin owns, or null. */
    MsgAttachment createAttachment(int msgType, JSONObject content);
}
