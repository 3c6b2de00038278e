package com.drarobex.userinfo.bean;

/** An uploaded report or feedback photo: its address on the server. */
public class UploadReportPhotoResBean {
    private String images;

    public String getImages() { return images; }
}
