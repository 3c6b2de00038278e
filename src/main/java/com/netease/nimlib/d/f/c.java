package com.netease.nimlib.d.f;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.report.log.PendingRequest;
import com.netease.nimlib.request.task.TaskOptions;

/**
 * A request the dispatcher sends and keeps until its answer: the dispatcher sends it, the scheduler
 * times it out (408). Subclasses read the answer in onResponse.
 */
public class c extends PendingRequest {

    public c(BaseRequest request) {
        this(request, TaskOptions.DEFAULT);
    }

    public c(BaseRequest request, TaskOptions options) {
        super(request, options.timeoutSeconds, options.retries);
    }

    /** Nothing to prepare: the dispatcher sends the request itself. */
    @Override
    public boolean prepare() {
        return true;
    }

    @Override
    public void onResponse(ImPacket pkt) {
    }

    @Override
    public void onTimeout() {
        setResultCode((short) 408);
    }
}
