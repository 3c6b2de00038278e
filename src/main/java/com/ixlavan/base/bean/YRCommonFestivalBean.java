package com.ixlavan.base.bean;

import java.io.Serializable;

/** A live room's festival message: the card offered to the user, how long it shows, and its animation. */
public class YRCommonFestivalBean implements Serializable {
    private int type;
    private int duration;
    private String animation;
    private int animation_times;
    private String uid;
    private String title;
    private String content;
    private String image;

    public int getType() { return type; }
    public int getDuration() { return duration; }
    public String getAnimation() { return animation; }
    public int getAnimation_times() { return animation_times; }
    public String getUid() { return uid; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImage() { return image; }
}
