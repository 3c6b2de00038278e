package com.drarobex.userinfo.bean;

/** One photo of a user's album (/v1/home-page/user-album). */
public class ImageInfo {
    private String id;
    private String url;

    public String getId() { return id; }
    public String getUrl() { return url; }
}
