package com.netease.yunxin.report.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

/** One statistics event; it writes its fields into a JSON object and names the reporter that sends it. */
public abstract class AbsEvent {

    public abstract void extraJson(JSONObject obj) throws JSONException;

    /** The reporter class (cycle or immediate) that sends this event. */
    public abstract Class reportClass();

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        extraJson(obj);
        return obj;
    }
}
