package com.drarobex.userinfo.bean;

/** The start data (/v1/init/start) as the About page reads it. */
public class AboutDataResult {
    private AboutDataBean html;

    public AboutDataBean getHtml() { return html; }
}
