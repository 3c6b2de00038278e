/*
 * Same shape as PayPrivatePhoto, for a private video payment: BaseRespBean plus balance_status.
 */
package com.brisavia.messagecenter.bean;

import com.garvavio.usermanager.model.BaseRespBean;

public class PayPrivateVideo extends BaseRespBean {
    private String balance_status;

    public String getBalance_status() {
        return balance_status;
    }
}
