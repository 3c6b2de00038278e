package com.drarobex.userinfo.bean;

/** An uploaded certification video: its address on the server. */
public class GetVideoFileNameFromAuthRespBean {
    private String video;

    public String getVideo() { return video; }
}
