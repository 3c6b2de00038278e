package com.garvavio.usermanager.model;

import java.io.Serializable;

/** A medal of a user's medal wall. */
public class MedalBean implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
