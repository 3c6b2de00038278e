package com.obderen.agora.bean;

import java.io.Serializable;

public class CheckCanAvChatResBean implements Serializable {

    public static class GoddessInfo implements Serializable {
    }
    private String balance_tips;
    private String user_id;

    public String getBalance_tips() {
        return balance_tips;
    }

    public String getUser_id() {
        return user_id;
    }
}
