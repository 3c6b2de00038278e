package com.netease.nrtc.monitor.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** A statistic that writes itself into a report object. */
public interface StatisticsItem {
    void writeTo(JSONObject json) throws JSONException;
}
