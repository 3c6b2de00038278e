package com.netease.nimlib.db;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近会话记录
 */
public class RecentContactRecord implements RecentContact {

    private String contactId;
    private String fromAccount;
    private String recentMessageId;
    private MsgStatusEnum msgStatus;
    private int unreadCount;
    private String content;
    private long time;
    private SessionTypeEnum sessionType;
    private long tag;
    private int msgTypeValue;
    private String attachString;
    private String extensionString;

    public RecentContactRecord() {
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public void setRecentMessageId(String recentMessageId) {
        this.recentMessageId = recentMessageId;
    }

    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public int getMsgTypeValue() {
        return msgTypeValue;
    }

    public void setMsgTypeValue(int msgTypeValue) {
        this.msgTypeValue = msgTypeValue;
    }

    public String getAttachString() {
        return attachString;
    }

    public void setAttachString(String attachString) {
        this.attachString = attachString;
    }

    public String getExtensionString() {
        return extensionString;
    }

    public void setExtensionString(String extensionString) {
        this.extensionString = extensionString;
    }
    @Override
    public String getFromNick() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        for (MsgTypeEnum type : MsgTypeEnum.values()) {
            if (type.getValue() == msgTypeValue) {
                return type;
            }
        }
        return MsgTypeEnum.undef;
    }

    @Override
    public Map<String, Object> getExtension() {
        if (extensionString == null || extensionString.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(extensionString);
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

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extensionString = ExtensionSerializer.toJson(extension);
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }
}
