package com.drarobex.userinfo.bean;

/** A tag the user can choose (occupation or personal tag). */
public class Tags {
    private int id;
    private String title;

    public int getId() { return id; }
    public String getTitle() { return title; }
}
