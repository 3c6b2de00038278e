package com.draleria.pay.bean;

/** The server's pay order: how to pay (mode 1: the app named by ident; else an H5 page opened as h5OpenType says) and the order itself. */
public class PayInfoResp {

    private int mode;
    private String ident;
    private int h5OpenType;
    private String referrer;
    private GetPayInfoBeanRespBean info;

    public int getMode() { return mode; }
    public String getIdent() { return ident; }
    public int getH5OpenType() { return h5OpenType; }
    public String getReferrer() { return referrer; }
    public GetPayInfoBeanRespBean getInfo() { return info; }
}
