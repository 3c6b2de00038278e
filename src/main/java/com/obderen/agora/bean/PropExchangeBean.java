package com.obderen.agora.bean;

import java.io.Serializable;

/** Reply of the prop exchange: the rules text and, after an exchange, the coins left. */
public class PropExchangeBean implements Serializable {
    private String remark;
    private String balance;

    public String getRemark() {
        return remark;
    }

    public String getBalance() {
        return balance;
    }

}
