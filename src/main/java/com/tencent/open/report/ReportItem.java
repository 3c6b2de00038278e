package com.tencent.open.report;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/** One report: the text values of a Bundle, kept serialisable for the report cache. */
public class ReportItem implements Serializable {

    public final HashMap<String, String> params = new HashMap<>();

    public ReportItem(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                params.put(key, value == null ? null : String.valueOf(value));
            }
        }
    }
}
