package com.netease.nimlib.auth;

/** Another client signed in to the same account, as the login answer reports it. */
public class AuthInfo {
}
