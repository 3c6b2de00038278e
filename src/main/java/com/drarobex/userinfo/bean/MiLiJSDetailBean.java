package com.drarobex.userinfo.bean;

/** The month's settlement (/v1/wallet/checkout-log): the month's total and its settlement lines. */
public class MiLiJSDetailBean extends GetBalanceDetailsResp {
    private String total;

    public String getTotal() { return total; }
}
