package com.netease.nimlib.db;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息记录：消息表的一行
 */
public class ChatMessage implements IMMessage {

    private long rowId;
    private String uuid;
    private long serverId;
    private long time;
    private String content;
    private int typeValue;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private String fromAccount;
    private String sessionId;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private String fromNick;
    private String pushContent;
    private String pushPayloadJson;
    private String attachmentJson;
    private MsgAttachment attachment;
    private String configJson;
    private int fromClientType;
    private String extraConfigJson;
    private boolean msgAck;
    private boolean sendAck;
    private int teamMsgAckCount;
    private int teamMsgUnAckCount;
    private boolean inBlackList;
    private MsgThreadOption threadOption = new MsgThreadOption();
    private long quickCommentUpdateTime;
    private boolean deleted;
    private String callbackExtension;
    private int subtype;
    private boolean clientAntiSpam;
    private CustomMessageConfig config;
    private com.netease.nimlib.sdk.msg.model.MemberPushOption memberPushOption;

    public ChatMessage() {
    }

    /** The SDK's record of a message the server delivered: the message itself when it is one, else a copy. */
    public static ChatMessage of(IMMessage message) {
        if (message instanceof ChatMessage) {
            return (ChatMessage) message;
        }
        ChatMessage msg = new ChatMessage();
        msg.setUuid(message.getUuid());
        msg.setSessionId(message.getSessionId());
        msg.setSessionType(message.getSessionType());
        msg.setFromAccount(message.getFromAccount());
        msg.setFromNick(message.getFromNick());
        msg.setTypeValue(message.getMsgType().getValue());
        msg.setDirect(message.getDirect());
        msg.setStatus(message.getStatus());
        msg.setContent(message.getContent());
        msg.setTime(message.getTime());
        msg.setAttachment(message.getAttachment());
        msg.setRemoteExtension(message.getRemoteExtension());
        msg.setConfig(message.getConfig());
        return msg;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    /**
     * 检索索引中的数据 id（即消息行号）
     */
    public long getDataId() {
        return rowId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        for (MsgTypeEnum type : MsgTypeEnum.values()) {
            if (type.getValue() == typeValue) {
                return type;
            }
        }
        return MsgTypeEnum.undef;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        this.remoteExtension = extension;
    }

    /**
     * @param emptyAsNull 无扩展时是否返回 null
     */
    public String getRemoteExtensionJson(boolean emptyAsNull) {
        if (remoteExtension == null || remoteExtension.isEmpty()) {
            return emptyAsNull ? null : "";
        }
        return toJson(remoteExtension);
    }

    public void setRemoteExtensionJson(String json) {
        this.remoteExtension = fromJson(json);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> extension) {
        this.localExtension = extension;
    }

    public String getLocalExtensionJson() {
        return localExtension == null ? null : toJson(localExtension);
    }

    public void setLocalExtensionJson(String json) {
        this.localExtension = fromJson(json);
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushPayloadJson() {
        return pushPayloadJson;
    }

    public void setPushPayloadJson(String pushPayloadJson) {
        this.pushPayloadJson = pushPayloadJson;
    }

    public String getAttachmentJson() {
        return attachment != null ? attachment.toJson(false) : attachmentJson;
    }

    public void setAttachmentJson(String attachmentJson) {
        this.attachmentJson = attachmentJson;
    }

    @Override
    public String getAttachStr() {
        return getAttachmentJson();
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public int getFromClientType() {
        return fromClientType;
    }

    public void setFromClientType(int fromClientType) {
        this.fromClientType = fromClientType;
    }

    public String getExtraConfigJson() {
        return extraConfigJson;
    }

    public void setExtraConfigJson(String extraConfigJson) {
        this.extraConfigJson = extraConfigJson;
    }

    public boolean needMsgAck() {
        return msgAck;
    }

    public void setMsgAck() {
        this.msgAck = true;
    }

    public boolean hasSendAck() {
        return sendAck;
    }

    public void markSendAck() {
        this.sendAck = true;
    }

    public int getTeamMsgAckCount() {
        return teamMsgAckCount;
    }

    public void setTeamMsgAckCount(int count) {
        this.teamMsgAckCount = count;
    }

    public int getTeamMsgUnAckCount() {
        return teamMsgUnAckCount;
    }

    public void setTeamMsgUnAckCount(int count) {
        this.teamMsgUnAckCount = count;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    /**
     * 本身是 thread 根消息（没有回复任何消息）
     */
    public boolean isThread() {
        return threadOption == null || threadOption.getThreadMsgIdServer() <= 0 && isEmpty(threadOption.getThreadMsgIdClient());
    }

    public MsgThreadOption getThreadOption() {
        return threadOption;
    }

    public void setThreadOption(MsgThreadOption threadOption) {
        this.threadOption = threadOption;
    }

    public long getQuickCommentUpdateTime() {
        return quickCommentUpdateTime;
    }

    public void setQuickCommentUpdateTime(long time) {
        this.quickCommentUpdateTime = time;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getCallbackExtension() {
        return callbackExtension;
    }

    public void setCallbackExtension(String callbackExtension) {
        this.callbackExtension = callbackExtension;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    @Override
    public void setClientAntiSpam(boolean hit) {
        this.clientAntiSpam = hit;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    /** Team members this message is pushed to even where they turned notifications off; null for none. */
    public com.netease.nimlib.sdk.msg.model.MemberPushOption getMemberPushOption() {
        return memberPushOption;
    }

    public void setMemberPushOption(com.netease.nimlib.sdk.msg.model.MemberPushOption memberPushOption) {
        this.memberPushOption = memberPushOption;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid != null && uuid.equals(message.getUuid());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String toJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    private static Map<String, Object> fromJson(String json) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
