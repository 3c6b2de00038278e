package com.obderen.agora.bean;

import com.garvavio.usermanager.model.ATUserInfoBean;
import com.garvavio.usermanager.model.ChatFrameBean;
import com.garvavio.usermanager.model.ChatTagBean;
import java.io.Serializable;

public class YRChatEntity implements Serializable {
    private String senderName;
    private String content;
    private int type;
    private String accountId;
    private AttentionBean attentionBean;
    private String user_grade;
    private String user_roles;
    private ChatFrameBean chat_frame;
    private ChatTagBean chat_tag;
    private ATUserInfoBean at_userInfo_bean;
    private String receiveId;
    private String receiveName;
    private NormalActivityBean normalActivityBean;

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAttentionBean(AttentionBean attentionBean) {
        this.attentionBean = attentionBean;
    }

    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_roles(String user_roles) {
        this.user_roles = user_roles;
    }

    public void setChat_frame(ChatFrameBean chat_frame) {
        this.chat_frame = chat_frame;
    }

    public void setChat_tag(ChatTagBean chat_tag) {
        this.chat_tag = chat_tag;
    }

    public void setAt_userInfo_bean(ATUserInfoBean at_userInfo_bean) {
        this.at_userInfo_bean = at_userInfo_bean;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setNormalActivityBean(NormalActivityBean normalActivityBean) {
        this.normalActivityBean = normalActivityBean;
    }
}
