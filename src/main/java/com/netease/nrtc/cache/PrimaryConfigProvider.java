package com.netease.nrtc.cache;

/** The built-in configuration provider (lowest priority); keeps the device level the engine sets. */
public class PrimaryConfigProvider extends ConfigStore {

    private volatile int level;

    public PrimaryConfigProvider(ConfigEntry entry) {
        super(entry);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
