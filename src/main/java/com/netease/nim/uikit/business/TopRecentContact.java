/*
 * Implements the SDK RecentContact interface with mostly constant answers (a P2P session, a tip
 * message type, success status and tag -1000), so the object can sit in a recent-contacts list
 * beside real contacts. Only the content, the time and a separate unread count can change, through
 * setMessage, setTime and setUnread. The interface's own setters ignore their input.
 */
package com.netease.nim.uikit.business;

import com.gardalix.StringResolver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class TopRecentContact implements RecentContact {

    private int unread;

    private long time;

    /**
     * Starts as an empty string, so getContent returns non-null unless setMessage is given null.
     */
    private String message = "";


    @Override
    public String getContactId() {
        // getContactId and getFromNick pass the same argument to StringResolver.resolve. The value
        // is computed on every call rather than stored.
        return StringResolver.resolve("");
    }

    @Override
    public String getFromAccount() {
        return null;
    }

    @Override
    public String getFromNick() {
        return StringResolver.resolve("");
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getRecentMessageId() {
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.tip;
    }

    @Override
    public String getContent() {
        return message;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return MsgStatusEnum.success;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum mse) {

    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public long getTag() {
        // The tag is the constant -1000, and setTag cannot change it, so any code that sorts or
        // filters by tag always sees this value.
        return -1000;
    }

    @Override
    public void setTag(long l) {

    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }

    @Override
    public void setExtension(Map<String, Object> map) {

    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    @Override
    public int getUnreadCount() {
        // Reports 0 to code that uses the interface. The value given to setUnread can only be read
        // through getUnread.
        return 0;
    }

    public int getUnread() {
        return unread;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
