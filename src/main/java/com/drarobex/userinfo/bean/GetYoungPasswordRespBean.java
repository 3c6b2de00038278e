package com.drarobex.userinfo.bean;

/** The youth-mode password the server keeps; the reply fails while none is set. */
public class GetYoungPasswordRespBean {
    private String password;

    public String getPassword() { return password; }
}
