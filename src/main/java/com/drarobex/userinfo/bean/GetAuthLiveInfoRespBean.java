package com.drarobex.userinfo.bean;

/** The live-anchor certification (/v1/user/goddess-live-auth-res): 1 passed, 3 under review, 4 refused. */
public class GetAuthLiveInfoRespBean {
    private int goddess_status;

    public int getGoddess_status() { return goddess_status; }
}
