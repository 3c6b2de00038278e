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
    private String scene;
    private String gift_name;
    private String gift_icon;
    private String h5_url;
    private String scale;
    private String jump_type;
    private String record_id;
    private String useri_id;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setUseri_id(String useri_id) {
        this.useri_id = useri_id;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }

    public AttentionBean getAttentionBean() {
        return attentionBean;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public String getUser_roles() {
        return user_roles;
    }

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public ChatTagBean getChat_tag() {
        return chat_tag;
    }

    public ATUserInfoBean getAt_userInfo_bean() {
        return at_userInfo_bean;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public NormalActivityBean getNormalActivityBean() {
        return normalActivityBean;
    }

    public String getScene() {
        return scene;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getScale() {
        return scale;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getUseri_id() {
        return useri_id;
    }
}
