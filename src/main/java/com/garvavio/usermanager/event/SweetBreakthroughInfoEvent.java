package com.garvavio.usermanager.event;

/** A live room's "sweet breakthrough" event message: the video to float, and the anchor and MVP user it crowns. */
public class SweetBreakthroughInfoEvent {
    private String type;
    private int second;
    private String url;
    private String live_record_id;
    private String scene_name;
    private String title;
    private String text;
    private String anchor_id;
    private String anchor_nickname;
    private String anchor_avatar;
    private String mvp_uid;
    private String mvp_nickname;
    private String mvp_avatar;

    public String getType() { return type; }
    public int getSecond() { return second; }
    public String getUrl() { return url; }
    public String getLive_record_id() { return live_record_id; }
    public String getScene_name() { return scene_name; }
    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getAnchor_id() { return anchor_id; }
    public String getAnchor_nickname() { return anchor_nickname; }
    public String getAnchor_avatar() { return anchor_avatar; }
    public String getMvp_uid() { return mvp_uid; }
    public String getMvp_nickname() { return mvp_nickname; }
    public String getMvp_avatar() { return mvp_avatar; }
}
