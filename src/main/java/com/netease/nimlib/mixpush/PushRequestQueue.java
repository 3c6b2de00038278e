/*
 * Serializes push enable and disable requests. enqueue adds a Request, and processNext, run on a
 * main-thread Handler, starts the next one only when none is in flight. sendToken either fetches a
 * token through PushDispatcher and uploads it, or sends a payload with an empty token. Each path
 * in the shown code ends in finishRequest, which posts a result code to the listener, clears
 * current and moves on. current stays set until then, so nothing else starts in the meantime.
 */
package com.netease.nimlib.mixpush;

import android.os.Handler;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.settings.SettingsManager;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.core.task.RequestCallback;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.model.PushPayload;
import com.netease.nimlib.mixpush.platform.PushDispatcher;
import com.netease.nimlib.mixpush.request.PushRequest;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.thread.HandlerManager;

import java.util.LinkedList;
import java.util.Queue;

class PushRequestQueue {
    /**
     * Holds pending requests. current is the one in flight, non-null from poll until
     * finishRequest.
     */
    private Queue<Request> queue = new LinkedList<>();

    private Request current;

    private Handler handler;

    /**
     * Created lazily on first use and bound to the main thread through HandlerManager.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerManager.createMainHandler(NimContext.getContext());
        }
        return handler;
    }

    private void processNext() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Decided inside the posted runnable, on the handler's thread. A request arriving
                // while one is in flight waits for the processNext that finishRequest triggers.
                if (current == null && !queue.isEmpty()) {
                    current = queue.poll();
                    sendToken();
                }
            }
        });
    }

    private void sendToken() {
        // When not logged in, the request finishes with code 1 without contacting the server.
        if (NimClient.getStatus() != StatusCode.LOGINED) {
            NimLog.logSummary(StringResolver.resolve(current.enabled ? "" : ""));

            finishRequest(1);

            return;
        }

        int type = MixPushDispatcher.getPushType();

        if (current.enabled) {
            NimLog.logReport(StringResolver.resolve(""));

            // Enabling with no channel selected finishes with code 2.
            if (type == 0) {
                NimLog.logSummary(StringResolver.resolve(""));
                finishRequest(2);
            } else {
                PushDispatcher.fetchToken(NimContext.getContext(), type, new SessionStore() {

                    @Override
                    public void onSession(String account, final String token) {
                        // An empty token from the channel finishes with code 3.
                        if (TextUtils.isEmpty(token)) {
                            NimLog.logSummary(StringResolver.resolve(""));
                            finishRequest(3);
                        } else {
                            final PushPayload payload = new PushPayload(type, account, token);
                            PushManager.getInstance().send(
                                    new RequestCallback(new PushRequest(payload)) {
                                        @Override
                                        public void onResponse(ImPacket result) {
                                            if (result.isSuccess()) {
                                                // On success the payload is saved and the uploaded
                                                // flag is set. Either way the server's code ends the
                                                // request.
                                                PushPayload.save(payload);
                                                SettingsManager.setTokenUploaded(true);
                                                NimLog.logSummary(StringResolver.resolve(""));
                                            } else {
                                                NimLog.logSummary(StringResolver.resolve("") + (int) result.getCode());
                                            }

                                            finishRequest(result.getCode());
                                        }
                                    }
                            );
                        }
                    }
                });
            }
        } else {
            NimLog.logReport(StringResolver.resolve(""));

            // The disable payload carries the channel's certificate name (null if unconfigured)
            // and an empty token.
            String certificateName = MixPushManager.getCertificateName(type);
            final PushPayload payload = new PushPayload(type, certificateName, "");

            PushManager.getInstance().send(
                    new RequestCallback(new PushRequest(payload)) {
                        @Override
                        public void onResponse(ImPacket result) {
                            if (result.isSuccess()) {
                                // Success deletes the saved payload and clears the uploaded flag.
                                PushPayload.save(null);
                                SettingsManager.setTokenUploaded(false);
                                NimLog.logSummary(StringResolver.resolve(""));
                            } else {
                                NimLog.logSummary(StringResolver.resolve("") + (int) result.getCode());
                            }
                            finishRequest(result.getCode());
                        }
                    }
            );
        }
    }

    void enqueue(boolean enabled, EventRequest listener) {
        queue.offer(new Request(enabled, listener));

        processNext();
    }

    /**
     * The listener is notified before current is cleared. processNext posts last, so the next
     * request starts on a later handler turn.
     */
    private void finishRequest(final int code) {
        current.listener.setResultCode(code).post();

        NimLog.logReport(StringResolver.resolve(current.enabled ? "" : ""));

        current = null;

        processNext();
    }

    /**
     * Holder-class idiom: INSTANCE is created once, when the JVM first loads Instances.
     */
    static PushRequestQueue getInstance() {
        return Instances.INSTANCE;
    }

    static class Instances {
        public static final PushRequestQueue INSTANCE = new PushRequestQueue();
    }

    /**
     * enabled selects the token-upload path in sendToken; false selects the empty-token path.
     */
    class Request {
        final boolean enabled;

        final EventRequest listener;

        public Request(boolean enable, EventRequest callback) {
            enabled = enable;
            listener = callback;
        }
    }
}
