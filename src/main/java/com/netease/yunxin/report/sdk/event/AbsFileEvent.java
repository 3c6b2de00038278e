package com.netease.yunxin.report.sdk.event;

import java.util.List;

/** An event that refers to local files (logs) to upload along with it. */
public abstract class AbsFileEvent extends AbsEvent {
    public abstract List<String> getOriginFiles();
}
