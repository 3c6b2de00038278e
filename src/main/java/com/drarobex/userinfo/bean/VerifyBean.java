package com.drarobex.userinfo.bean;

/** The face check's page, opened in the browser. */
public class VerifyBean {
    private String url;

    public String getUrl() { return url; }
}
