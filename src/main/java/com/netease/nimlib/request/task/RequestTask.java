package com.netease.nimlib.request.task;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.core.task.RequestCallback;

/** A request sent on the IM link with its options; the answer comes read into the request's response type. */
public abstract class RequestTask extends RequestCallback {

    /** A request whose answer has a response type of its own. */
    public interface Typed {
        ImPacket newResponse();
    }

    private final TaskOptions options;

    public RequestTask(BaseRequest request, TaskOptions options) {
        super(request);
        this.options = options;
    }

    public TaskOptions getOptions() {
        return options;
    }

    @Override
    public ImPacket toResponse(ImPacket.Decoded answer) {
        if (!(getRequest() instanceof Typed)) {
            return super.toResponse(answer);
        }
        ImPacket response = ((Typed) getRequest()).newResponse();
        try {
            response.readFrom(answer);
        } catch (Exception e) {
            response.setResCode((short) 1000);
        }
        return response;
    }
}
