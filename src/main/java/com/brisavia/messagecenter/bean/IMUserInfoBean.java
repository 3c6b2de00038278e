/*
 * Holds one IM user's profile as plain fields: id, nickname, sex, avatar, roles, grade, vip level,
 * and three usermanager model objects for the at-user info, chat frame and chat tag. It also
 * publishes three groups of String constants, each obtained from StringResolver.resolve once when
 * the class is initialized. No method here reads those constants or derives anything; getters
 * return the stored values and references as set.
 */
package com.brisavia.messagecenter.bean;

import com.gardalix.StringResolver;
import com.garvavio.usermanager.model.ATUserInfoBean;
import com.garvavio.usermanager.model.ChatFrameBean;
import com.garvavio.usermanager.model.ChatTagBean;

/**
 * IM用户信息bean
 */

public class IMUserInfoBean {


    /**
     * First group of public constants. Nothing in this class uses them, so their meaning lies with
     * the code that reads them.
     */
    public static final String EXTENSION_MAP_USER_ID = StringResolver.resolve("");
    public static final String EXTENSION_MAP_MZ_LEVEL = StringResolver.resolve("");


    /**
     * Second group of eight, named after profile parts held below, such as grade, nickname, chat
     * frame and chat tag; their values come only from StringResolver.
     */
    public static final String CHAT_EXTENSION_USER_GRADE = StringResolver.resolve("");
    public static final String CHAT_EXTENSION_USER_ID = StringResolver.resolve("");
    public static final String CHAT_EXTENSION_USER_NICKNAME = StringResolver.resolve("");
    public static final String CHAT_EXTENSION_USER_AVATAR = StringResolver.resolve("");
    public static final String CHAT_EXTENSION_USER_ROLES = StringResolver.resolve("");
    public static final String CHAT_EXTENSION_USER_CHAT_FRAME = StringResolver.resolve("");
    public static final String CHAT_EXTENSION_AT_USER_INFO = StringResolver.resolve("");
    public static final String CHAT_EXTENSION_CHAT_TAG = StringResolver.resolve("");


    /**
     * Third group, eleven CHAT_VALUE_* constants named for image edges and medal parts. Like the
     * other groups they are static final and resolved once, so changing one means changing what
     * StringResolver returns for its argument.
     */
    public static final String CHAT_VALUE_IMAGE = StringResolver.resolve("");
    public static final String CHAT_VALUE_LEFT = StringResolver.resolve("");
    public static final String CHAT_VALUE_TOP = StringResolver.resolve("");
    public static final String CHAT_VALUE_RIGHT = StringResolver.resolve("");
    public static final String CHAT_VALUE_BOTTOM = StringResolver.resolve("");
    public static final String CHAT_VALUE_MEDAL_ICON = StringResolver.resolve("");
    public static final String CHAT_VALUE_MEDAL_MZ_LEVEL = StringResolver.resolve("");
    public static final String CHAT_VALUE_MEDAL_VIP_STATUS = StringResolver.resolve("");
    public static final String CHAT_VALUE_MEDAL_MANAGER_STATUS = StringResolver.resolve("");
    public static final String CHAT_VALUE_MEDAL_GUARDIAN = StringResolver.resolve("");
    public static final String CHAT_VALUE_MEDAL_GUARD_SHORT_NAME = StringResolver.resolve("");


    /**
     * Accessor names follow these field names exactly, including the miYu spelling of
     * miYuUserGrade, so renaming a field means renaming its pair of accessors.
     */
    private String miYueUserId;//用户id
    private String name;//用户昵称
    private int sex; // 用户性别
    private String avatar; // 用户头像
    private String miYueUserRoles;//用户角色
    private String miYuUserGrade;
    private int miYueVipLevel;
    /**
     * The three model objects are stored and returned by reference; their getm and setm accessors
     * keep the m prefix of the field names.
     */
    private ATUserInfoBean mATUserInfoBean;
    private ChatFrameBean mChatFrame;
    private ChatTagBean mChatTagBean;


    public ChatTagBean getmChatTagBean() {
        return mChatTagBean;
    }

    public void setmChatTagBean(ChatTagBean mChatTagBean) {
        this.mChatTagBean = mChatTagBean;
    }

    public ATUserInfoBean getmATUserInfoBean() {
        return mATUserInfoBean;
    }

    public void setmATUserInfoBean(ATUserInfoBean mATUserInfoBean) {
        this.mATUserInfoBean = mATUserInfoBean;
    }

    public ChatFrameBean getmChatFrame() {
        return mChatFrame;
    }

    public void setmChatFrame(ChatFrameBean mChatFrame) {
        this.mChatFrame = mChatFrame;
    }


    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMiYueUserRoles() {
        return miYueUserRoles;
    }

    public String getMiYuUserGrade() {
        return miYuUserGrade;
    }

    public int getMiYueVipLevel() {
        return miYueVipLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMiYueUserId(String miYueUserId) {
        this.miYueUserId = miYueUserId;
    }

    public void setMiYueUserRoles(String miYueUserRoles) {
        this.miYueUserRoles = miYueUserRoles;
    }

    public void setMiYuUserGrade(String miYuUserGrade) {
        this.miYuUserGrade = miYuUserGrade;
    }

    public String getMiYueUserId() {
        return miYueUserId;
    }

    public void setMiYueVipLevel(int miYueVipLevel) {
        this.miYueVipLevel = miYueVipLevel;
    }

}
