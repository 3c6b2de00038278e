package com.netease.nrtc.monitor;

/** Monitor counters a statistics event carries (none collected yet). */
public class MonitorInfo {
}
