package com.garvavio.usermanager.model;

import java.io.Serializable;

/** The chat bubble frame a user wears: a nine-patch image and its stretch insets. */
public class ChatFrameBean implements Serializable {
    private String image;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private int status;
    private String user_grade;
    private String anchor_grade;

    public String getImage() { return image; }
    public int getTop() { return top; }
    public int getBottom() { return bottom; }
    public int getLeft() { return left; }
    public int getRight() { return right; }
    public int getStatus() { return status; }
    public String getUser_grade() { return user_grade; }
    public String getAnchor_grade() { return anchor_grade; }
}
