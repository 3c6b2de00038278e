package com.drarobex.userinfo.bean;

/** The blacklist; the screen that reads it is not in the build yet. */
public class BlackListResBean {
    public static class BlackListItemBean {
    }
}
