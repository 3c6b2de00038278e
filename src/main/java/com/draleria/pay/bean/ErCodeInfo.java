package com.draleria.pay.bean;

/** The official account's QR code image for topping up through WeChat. */
public class ErCodeInfo {

    private String code_img;

    public String getCode_img() { return code_img; }
}
