package com.netease.neliveplayer.proxy.log.queue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pending log uploads, one per type; a new entry of a type replaces the old one. */
public final class UploadQueue {

    private static final UploadQueue instance = new UploadQueue();

    private final Map<Integer, UploadEntry> entries = new LinkedHashMap<>();
    private int uploading;

    private UploadQueue() {
    }

    public static UploadQueue getInstance() {
        return instance;
    }

    public synchronized void add(UploadEntry entry) {
        entries.put(entry.type, entry);
    }

    /** Snapshot of the pending entries; each counts as one upload in progress until finishUpload. */
    public synchronized List<UploadEntry> getAll() {
        List<UploadEntry> list = new ArrayList<>(entries.values());
        uploading += list.size();
        return list;
    }

    public synchronized void remove(int type) {
        entries.remove(type);
    }

    public synchronized int count() {
        return entries.size();
    }

    public synchronized void finishUpload() {
        if (uploading > 0) {
            uploading--;
        }
    }

    public synchronized boolean isUploading() {
        return uploading > 0;
    }
}
