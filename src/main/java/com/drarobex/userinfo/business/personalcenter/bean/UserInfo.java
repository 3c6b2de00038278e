package com.drarobex.userinfo.business.personalcenter.bean;

/** A user's homepage data (/v1/home-page/main); the homepage that reads it is not in the build yet. */
public class UserInfo {
}
