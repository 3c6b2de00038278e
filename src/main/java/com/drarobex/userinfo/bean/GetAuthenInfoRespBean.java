package com.drarobex.userinfo.bean;

/** The anchor certification checklist (/v1/user/goddess-auth-info): each step's status and remark. */
public class GetAuthenInfoRespBean {
    /** real name: 1 passed, 3 and 4 under review or refused */
    private int realname_status;
    /** union: above 0 joined, below 0 refused */
    private int join_status;
    private int call_image_status;
    private String call_image_remark;
    private int goddess_auth_image_status;
    private String goddess_auth_image_remark;
    private int goddess_auth_video_status;
    private String goddess_auth_video_remark;
    private int call_video_status;
    private String call_video_remark;
    /** the whole certification: 0 not sent, 1 passed, 3 under review, 4 refused */
    private int goddess_status;

    public int getRealname_status() { return realname_status; }
    public int getJoin_status() { return join_status; }
    public int getCall_image_status() { return call_image_status; }
    public String getCall_image_remark() { return call_image_remark; }
    public int getGoddess_auth_image_status() { return goddess_auth_image_status; }
    public String getGoddess_auth_image_remark() { return goddess_auth_image_remark; }
    public int getGoddess_auth_video_status() { return goddess_auth_video_status; }
    public String getGoddess_auth_video_remark() { return goddess_auth_video_remark; }
    public int getCall_video_status() { return call_video_status; }
    public String getCall_video_remark() { return call_video_remark; }
    public int getGoddess_status() { return goddess_status; }
}
