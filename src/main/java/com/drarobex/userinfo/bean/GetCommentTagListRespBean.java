package com.drarobex.userinfo.bean;

/** Call-comment tags of a user's homepage. */
public class GetCommentTagListRespBean {
    public static class TagBean {
    }
}
