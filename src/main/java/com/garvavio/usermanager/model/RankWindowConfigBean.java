package com.garvavio.usermanager.model;

import java.io.Serializable;

/** A live-room rank window switch of the app setting (1 = open). */
public class RankWindowConfigBean implements Serializable {
    private int open_rank;
    private String h5_url;

    public int getOpen_rank() { return open_rank; }
    public String getH5_url() { return h5_url; }
}
