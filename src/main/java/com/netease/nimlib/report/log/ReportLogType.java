package com.netease.nimlib.report.log;

/** What a logged request did, for the IM log report. */
public enum ReportLogType {
    SEND, RECEIVE
}
