/*
 * Batches queued flag events by turning them into a JSON array through the base class helper, and
 * names the batch with a resolved string.
 */
package com.netease.nrtc.report.flag;

import com.gardalix.StringResolver;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import org.json.JSONException;

public class FlagEventTracker extends AbsEventTracker {

    @Override
    protected Object collectJson(ArrayList<AbsEvent> absEvents) throws JSONException {
        return convertEventToJsonArray(absEvents);
    }

    @Override
    public String eventName() {
        return StringResolver.resolve("");
    }
}
