package com.netease.nimlib.biz.task;

/** How urgently a request made by the SDK itself is sent. */
public enum ReportPriority {
    DEFAULT, HIGH
}
