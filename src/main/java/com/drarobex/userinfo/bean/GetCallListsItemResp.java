package com.drarobex.userinfo.bean;

/** The call history list. */
public class GetCallListsItemResp {
    public static class CallListsItem {
    }
}
