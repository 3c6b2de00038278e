package com.brisavia.messagecenter.util;

import com.brisavia.messagecenter.bean.IMChatMsgBean;
import com.brisavia.messagecenter.bean.IMUserInfoBean;
import com.garvavio.usermanager.model.ATUserInfoBean;
import com.garvavio.usermanager.model.ChatFrameBean;
import com.garvavio.usermanager.model.ChatTagBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns IM SDK records into the message centre's beans.
 */
public class DataChangeUtil {

    public static List<IMChatMsgBean> changeRecentContactToIMChatMsgBean(List<RecentContact> contacts) {
        List<IMChatMsgBean> list = new ArrayList<>();
        if (contacts == null) {
            return list;
        }
        for (RecentContact contact : contacts) {
            IMChatMsgBean bean = new IMChatMsgBean();
            bean.setAccount(contact.getContactId());
            bean.setContent(IMMessageUtil.getContentByRecentContact(contact));
            bean.setTime(contact.getTime());
            bean.setUnreadCount(contact.getUnreadCount());
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(contact.getContactId());
            if (user != null) {
                bean.setName(user.getName());
                bean.setAvatar(user.getAvatar());
            }
            list.add(bean);
        }
        return list;
    }

    public static IMUserInfoBean changeNimUserInfoToIMUserInfoBean(NimUserInfo user) {
        if (user == null) {
            return null;
        }
        IMUserInfoBean bean = new IMUserInfoBean();
        bean.setName(user.getName());
        bean.setAvatar(user.getAvatar());
        Map<String, Object> ext = user.getExtensionMap();
        if (ext != null) {
            Object userId = ext.get(IMUserInfoBean.EXTENSION_MAP_USER_ID);
            bean.setMiYueUserId(userId == null ? null : String.valueOf(userId));
            Object level = ext.get(IMUserInfoBean.EXTENSION_MAP_MZ_LEVEL);
            if (level instanceof Number) {
                bean.setMiYueVipLevel(((Number) level).intValue());
            }
        }
        return bean;
    }

    public static List<IMUserInfoBean> changeNimUserInfoToIMUserInfoBean(List<NimUserInfo> users) {
        List<IMUserInfoBean> list = new ArrayList<>();
        if (users != null) {
            for (NimUserInfo user : users) {
                IMUserInfoBean bean = changeNimUserInfoToIMUserInfoBean(user);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** The sender of a chat-room message, from the message's extension. */
    public static IMUserInfoBean changeRoomMessageToIMUserInfoBean(ChatRoomMessage message) {
        IMUserInfoBean bean = new IMUserInfoBean();
        Map<String, Object> ext = message.getRemoteExtension();
        if (ext == null) {
            return bean;
        }
        bean.setMiYuUserGrade(string(ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_GRADE)));
        bean.setMiYueUserId(string(ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_ID)));
        bean.setName(string(ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_NICKNAME)));
        bean.setAvatar(string(ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_AVATAR)));
        bean.setMiYueUserRoles(string(ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_ROLES)));
        bean.setmChatFrame(parse(ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_CHAT_FRAME), ChatFrameBean.class));
        bean.setmATUserInfoBean(parse(ext.get(IMUserInfoBean.CHAT_EXTENSION_AT_USER_INFO), ATUserInfoBean.class));
        bean.setmChatTagBean(parse(ext.get(IMUserInfoBean.CHAT_EXTENSION_CHAT_TAG), ChatTagBean.class));
        return bean;
    }

    /** A nested JSON object of the extension; null when absent or not an object of that shape. */
    private static <T> T parse(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        try {
            return new Gson().fromJson(value.toString(), type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
