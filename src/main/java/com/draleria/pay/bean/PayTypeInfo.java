package com.draleria.pay.bean;

/** A pay channel for gift packs: its name and icon, and the address that makes its orders. */
public class PayTypeInfo {

    private String name;
    private String icon;
    private int payment_type;
    private String pay_url;

    public String getName() { return name; }
    public String getIcon() { return icon; }
    public int getPayment_type() { return payment_type; }
    public String getPay_url() { return pay_url; }
}
