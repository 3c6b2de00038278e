package com.netease.yunxin.report.sdk;

/** One SDK that reports events: its type name and where its report logs go. */
public class ReportComponent {

    /** Receives report log lines (priority as android.util.Log). */
    public interface LogCallback {
        void log(int priority, String tag, String msg);
    }

    private final String sdkType;
    private final LogCallback logCallback;

    public ReportComponent(String sdkType, LogCallback logCallback) {
        this.sdkType = sdkType;
        this.logCallback = logCallback;
    }

    public String getSdkType() {
        return sdkType;
    }

    public LogCallback getLogCallback() {
        return logCallback;
    }
}
