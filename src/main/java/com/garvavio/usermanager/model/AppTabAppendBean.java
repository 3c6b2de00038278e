package com.garvavio.usermanager.model;

import java.io.Serializable;

/** A sub-tab the server appends to a main-screen tab. */
public class AppTabAppendBean implements Serializable {
    private String id;
    private String title;
    private int show_style;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public int getShow_style() { return show_style; }
}
