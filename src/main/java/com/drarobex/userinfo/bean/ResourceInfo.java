package com.drarobex.userinfo.bean;

import java.io.Serializable;

/** One piece of a greeting template: a text, an image or a video. */
public class ResourceInfo implements Serializable {
    private int id;
    /** 1 text, 2 image, 4 video */
    private int content_type;
    /** the text, or the address of the image or video */
    private String content;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getContent_type() { return content_type; }
    public void setContent_type(int content_type) { this.content_type = content_type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
