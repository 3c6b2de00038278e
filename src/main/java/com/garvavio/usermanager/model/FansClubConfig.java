package com.garvavio.usermanager.model;

import java.io.Serializable;

/** Fan club switches of the app setting (1 = open). */
public class FansClubConfig implements Serializable {
    private int open_fans;
    private int open_guard;

    public int getOpen_fans() { return open_fans; }
    public int getOpen_guard() { return open_guard; }
}
