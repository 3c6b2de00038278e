package com.netease.yunxin.report.sdk.report;

import com.gardalix.StringResolver;
import com.netease.yunxin.report.core.HttpClient2;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;

/** Sends trackers' events to the statistics server as one JSON object keyed by event name. */
public abstract class EventReporter {

    private static volatile String reportUrl = StringResolver.resolve("");

    public static void setReportUrl(String url) {
        reportUrl = url;
    }

    /** A tracker got an event. */
    public abstract void onEvent(AbsEventTracker tracker);

    /** Builds the body of the trackers with events; null when none has any. */
    static JSONObject buildBody(Collection<AbsEventTracker> trackers) throws JSONException {
        JSONObject body = new JSONObject();
        for (AbsEventTracker tracker : trackers) {
            Object json = tracker.drainJson();
            if (json != null) {
                body.put(tracker.eventName(), json);
            }
        }
        return body.length() == 0 ? null : body;
    }

    /** Posts the trackers' events; returns the HTTP status, or -1 when nothing was sent or it failed. */
    protected int send(Collection<AbsEventTracker> trackers) {
        try {
            JSONObject body = buildBody(trackers);
            if (body == null) {
                return -1;
            }
            HttpClient2.HttpResponse2 response = HttpClient2.post(reportUrl, new HashMap<String, String>(),
                    body.toString().getBytes(StandardCharsets.UTF_8));
            return response == null ? -1 : response.statusCode;
        } catch (JSONException e) {
            return -1;
        }
    }
}
