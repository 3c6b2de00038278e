package com.netease.nrtc.config.upload;

import com.netease.nrtc.config.parser.ConfigParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The configuration parser of the engine with the device keys that select device-specific sections. */
public class UploadQueue extends ConfigParser {

    private final List<String> keys = new ArrayList<>();

    public UploadQueue(Lookup lookup) {
        super(lookup);
    }

    public synchronized void enqueue(List<String> deviceKeys) {
        keys.clear();
        if (deviceKeys != null) {
            keys.addAll(deviceKeys);
        }
    }

    public synchronized List<String> getKeys() {
        return Collections.unmodifiableList(new ArrayList<>(keys));
    }
}
