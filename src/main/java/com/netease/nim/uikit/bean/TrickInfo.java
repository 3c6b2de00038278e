/*
 * Holds one item of the list returned by NimService.getTrickInfoList. It is a serializable bean
 * with plain getters and setters and no validation.
 */
package com.netease.nim.uikit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the record list, so every ResourceInfo in it must be
 * serializable, or Java throws NotSerializableException.
 */
public class TrickInfo implements Serializable {

    /**
     * id
     */
    private int id;
    /**
     * 时长
     */
    private String interval;
    /**
     * 录制内容
     */
    private List<ResourceInfo> record;
    /**
     * 标题
     */
    private String title;
    /**
     * 模板ID
     */
    private int tplid;

    public int getId() {
        return id;
    }

    public String getInterval() {
        return interval;
    }

    public List<ResourceInfo> getRecord() {
        return record;
    }

    public String getTitle() {
        return title;
    }

    public int getTplid() {
        return tplid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getRecord.
     */
    public void setRecord(List<ResourceInfo> record) {
        this.record = record;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTplid(int tplid) {
        this.tplid = tplid;
    }
}
