/*
 * Holds what one message-center header module shows: its id, name, avatar, text, unread count,
 * jump address, status and a click listener, all through plain accessors.
 */
package com.brisavia.messagecenter.bean;

import android.view.View;

/**
 * Only status has an initializer, so a new header reads status 1, while the other ints are 0 and
 * the references null until set.
 */
public class MsgCenterHeaderBean {
    // 默认为1
    private int status = 1;
    // 模块id
    private String moduleId;
    // 模块名称
    private String moduleName;
    // 模块头像
    private int moduleAvatar;
    // 模块通知显示的文案
    private String content;
    // 模块未读消息数量
    private int redMsgNum;
    //跳转地址
    private String url;
    //点击监听
    private View.OnClickListener onClickListener;


    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public int getRedMsgNum() {
        return redMsgNum;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getContent() {
        return content;
    }

    public int getModuleAvatar() {
        return moduleAvatar;
    }

    public void setRedMsgNum(int redMsgNum) {
        this.redMsgNum = redMsgNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The listener is held by reference, so a header keeps whatever the listener captures
     * reachable for as long as the header itself is kept.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModuleAvatar(int moduleAvatar) {
        this.moduleAvatar = moduleAvatar;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
