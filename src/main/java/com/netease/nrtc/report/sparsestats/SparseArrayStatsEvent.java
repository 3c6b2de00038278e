/*
 * Snapshots two Android sparse arrays of integer statistics for a call, one keyed by long and one
 * by int, and reports them through the cycle event reporter. The constructor copies each entry
 * into fresh arrays, so later changes by the caller don't show up in the report. extraJson writes
 * the app id, call id and capture time, then each non-empty array as a JSON array of key/value
 * objects.
 */
package com.netease.nrtc.report.sparsestats;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SparseArrayStatsEvent extends AbsEvent {

    private String callId;
    private LongSparseArray<Integer> longValues;
    private SparseArray<Integer> intValues;
    private long timestamp;

    public SparseArrayStatsEvent(long callId, LongSparseArray<Integer> longValues, SparseArray<Integer> intValues) {
        this.callId = String.valueOf(callId);
        this.longValues = new LongSparseArray<>();
        // A null or empty input leaves an empty copy, which extraJson then leaves out entirely.
        if(longValues != null && longValues.size() > 0){
            for(int i=0; i<longValues.size(); i++){
                // intValue() unboxes the value, so a null value in the source array throws
                // NullPointerException during the copy.
                this.longValues.put(longValues.keyAt(i), longValues.valueAt(i).intValue());
            }
        }
        this.intValues = new SparseArray<>();
        if(intValues != null && intValues.size() > 0){
            for(int i=0; i<intValues.size(); i++){
                this.intValues.put(intValues.keyAt(i), intValues.valueAt(i).intValue());
            }
        }
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        // The app id is read at serialization time, unlike the fields captured in the constructor.
        obj.put(StringResolver.resolve(""), EngineState.appId);
        obj.put(StringResolver.resolve(""), callId);
        obj.put(StringResolver.resolve(""), timestamp);
        // Both arrays are non-null after construction, so only the size check decides. For
        // example, one long entry 5 to 7 yields an array holding one object with 5 and 7 under two
        // resolved keys.
        if(longValues != null && longValues.size() > 0){
            JSONArray lArray = new JSONArray();
            for(int i=0; i<longValues.size(); i++){
                JSONObject tmp = new JSONObject();
                tmp.put(StringResolver.resolve(""), longValues.keyAt(i));
                tmp.put(StringResolver.resolve(""), longValues.valueAt(i));
                lArray.put(tmp);
            }
            obj.put(StringResolver.resolve(""), lArray);
        }
        if(intValues != null && intValues.size() > 0){
            JSONArray iArray = new JSONArray();
            for(int i=0; i<intValues.size(); i++){
                JSONObject tmp = new JSONObject();
                tmp.put(StringResolver.resolve(""), intValues.keyAt(i));
                tmp.put(StringResolver.resolve(""), intValues.valueAt(i));
                iArray.put(tmp);
            }
            obj.put(StringResolver.resolve(""), iArray);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
