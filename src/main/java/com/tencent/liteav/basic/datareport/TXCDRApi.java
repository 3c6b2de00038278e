package com.tencent.liteav.basic.datareport;

import android.content.Context;

import com.tencent.liteav.basic.log.TXCLog;

/**
 * SDK data report. The report server is the SDK maker's: events are logged here and sent nowhere.
 */
public class TXCDRApi {

    private static final String TAG = "TXCDRApi";
    private static boolean crashReportStarted;

    public static void initCrashReport(Context context) {
        crashReportStarted = context != null;
    }

    public static void txReportDAU(Context context, int eventId) {
        txReportDAU(context, eventId, 0, "");
    }

    public static void txReportDAU(Context context, int eventId, int errCode, String errInfo) {
        TXCLog.i(TAG, eventId + " " + errCode + " " + errInfo);
    }
}
