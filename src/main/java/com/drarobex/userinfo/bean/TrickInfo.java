package com.drarobex.userinfo.bean;

import java.util.List;

/** An anchor's greeting template: title, minutes between messages and its pieces. */
public class TrickInfo {
    private int id;
    private int tplid;
    private String title;
    private String interval;
    private List<ResourceInfo> record;

    public int getId() { return id; }
    public int getTplid() { return tplid; }
    public String getTitle() { return title; }
    public String getInterval() { return interval; }
    public List<ResourceInfo> getRecord() { return record; }
}
