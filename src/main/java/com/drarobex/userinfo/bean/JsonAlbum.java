package com.drarobex.userinfo.bean;

/** One album photo: the full image, its smaller copy and its id. */
public class JsonAlbum {
    private long id;
    private String images;
    private String images2;

    public long getId() { return id; }
    public String getImages() { return images; }
    public String getImages2() { return images2; }
}
