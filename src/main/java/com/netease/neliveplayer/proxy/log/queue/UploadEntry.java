package com.netease.neliveplayer.proxy.log.queue;

/** A log file waiting for upload: its type, path and the JSON of its form fields. */
public final class UploadEntry {
    public final int type;
    public final String path;
    public final String json;

    public UploadEntry(int type, String path, String json) {
        this.type = type;
        this.path = path;
        this.json = json;
    }
}
