package com.drarobex.userinfo.bean;

/** Reply data of the user API; the screens that read its fields are not in the build yet. */
public class GetGuardListRespBean {
}
