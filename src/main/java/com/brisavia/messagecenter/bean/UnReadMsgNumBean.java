package com.brisavia.messagecenter.bean;

import java.io.Serializable;

public class UnReadMsgNumBean implements Serializable {

    private int unreadIMMsgNum;
    private int unreadSysMsgNumber;

    public int getUnreadIMMsgNum() {
        return unreadIMMsgNum;
    }

    public int getUnreadSysMsgNumber() {
        return unreadSysMsgNumber;
    }

    public void setUnreadIMMsgNum(int unreadIMMsgNum) {
        this.unreadIMMsgNum = unreadIMMsgNum;
    }

    public void setUnreadSysMsgNumber(int unreadSysMsgNumber) {
        this.unreadSysMsgNumber = unreadSysMsgNumber;
    }
}
