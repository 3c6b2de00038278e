/*
 * Describes one log file to be uploaded as a cycle event. The constructor stores the path, a time,
 * a level forced into 1..5 and a description. When the event is serialized, extraJson writes these
 * values, and getOriginFiles supplies the single file to attach.
 */
package com.netease.nrtc.report.file;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileCycleEvent extends AbsFileEvent {
    private String filePath;
    private long time;
    private int level;
    private String detail;

    public FileCycleEvent(String path, long time, int level, String desc) {
        this.filePath = path;
        this.time = time;
        // The level is clamped once here, so extraJson can never write a value outside 1..5.
        this.level = clampLevel(level);
        this.detail = desc;
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        // putOpt skips an entry whose value is null, so a null detail is left out rather than
        // written.
        obj.putOpt(StringResolver.resolve(""), EngineState.userId);
        obj.putOpt(StringResolver.resolve(""), time);
        obj.putOpt(StringResolver.resolve(""), level);
        obj.putOpt(StringResolver.resolve(""), detail);
    }

    @Override
    public List<String> getOriginFiles() {
        // A new one-element list is built on each call; a null path still gives a list of size
        // one.
        List<String> result = new ArrayList<>();
        result.add(filePath);
        return result;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    // Keeps the level within the range 1..5.
    private int clampLevel(int l) {
        // For example, 0 becomes 1 and 9 becomes 5, while 3 comes back unchanged.
        if (l < 1) { l = 1; }
        if (l > 5) { l = 5; }
        return l;
    }
}
