package com.drarobex.userinfo.business.level.bean;

/** A way to gain experience: its icon and name. */
public class GradeBean {
    private final int icon;
    private final String name;

    public GradeBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() { return icon; }
    public String getName() { return name; }
}
