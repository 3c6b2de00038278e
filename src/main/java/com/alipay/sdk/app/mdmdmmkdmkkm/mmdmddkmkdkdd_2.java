package com.alipay.sdk.app.mdmdmmkdmkkm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.List;

import app.drawable.Logger2;
import app.sdk.core.device.TraceInfo;

/**
 * Statistics of the payment helpers: records an error or event (type, code, detail) under the current
 * trace; {@link mmmkdmdkdd_2} keeps the time of the last statistics upload.
 */
public class mmdmddkmkdkdd_2 {
    private static final List<String> records = new ArrayList<>();

    public static void mmdmddkmkdkdd(TraceInfo trace, String type, String code, Throwable error) {
        mmdmddkmkdkdd(trace, type, code, Log.getStackTraceString(error));
    }

    public static void mmdmddkmkdkdd(TraceInfo trace, String type, String code, String detail) {
        String record = (trace == null ? "" : trace.getId()) + "," + type + "," + code + "," + detail;
        synchronized (records) {
            records.add(record);
        }
        Logger2.logInfo(mmdmddkmkdkdd_2.class.getSimpleName(), record);
    }

    /** The records of this process, oldest first. */
    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public static final class mmmkdmdkdd_2 {
        private mmmkdmdkdd_2() {
        }

        /** Time of the last statistics upload, 0 when there was none. */
        public static long mmdmddkmkdkdd(Context context) {
            if (context == null) {
                return 0L;
            }
            SharedPreferences prefs = context.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
            return prefs.getLong(StringResolver.resolve(""), 0L);
        }
    }
}
