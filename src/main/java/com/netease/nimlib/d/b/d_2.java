package com.netease.nimlib.d.b;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.core.task.RequestCallback;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.report.handler.PacketHandler;
import com.netease.nimlib.thread.TaskExecutor;

/**
 * Sends the dispatcher's requests on the IM link from its executor; each answer goes to the handler
 * that keeps the waiting requests.
 */
public class d_2 {

    private final TaskExecutor executor;
    private final PacketHandler handler;

    public d_2(TaskExecutor executor, PacketHandler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    public void a(final BaseRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().send(new RequestCallback(request) {
                    @Override
                    public void onResponse(ImPacket response) {
                        handler.handleResponse(response);
                    }
                });
            }
        });
    }
}
