package com.tencent.liteav.basic.datareport;

/**
 * Event ids of the SDK's daily-active-user report.
 */
public class ReportEvents {
    public static final int EVENT_LICENSE_SUCCESS = 1;
    public static final int EVENT_LICENSE_FAIL = 2;
}
