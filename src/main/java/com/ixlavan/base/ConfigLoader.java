package com.ixlavan.base;

import android.content.Context;

/** Gives the app's texts their context and notes when the server setting must be loaded again. */
public class ConfigLoader {

    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private boolean needRefresh;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    /** The context the app's resources are read from. */
    public Context process() {
        return AppConfig.getInstance().getContext();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
