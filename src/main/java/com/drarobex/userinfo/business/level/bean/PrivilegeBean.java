package com.drarobex.userinfo.business.level.bean;

/** A level privilege: its icon, name and description. */
public class PrivilegeBean {
    private final int icon;
    private final String name;
    private final String description;

    public PrivilegeBean(int icon, String name, String description) {
        this.icon = icon;
        this.name = name;
        this.description = description;
    }

    public int getIcon() { return icon; }
    public String getName() { return name; }
    public String getDescription() { return description; }
}
