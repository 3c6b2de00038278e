/*
 * Runs a network request off the main thread and relays its steps to the main thread through one
 * shared handler, in the style of a staged async task. The worker callable is wrapped in a
 * FutureTask. It reads the parameters, opens the connection and reads the response, and it posts
 * numbered progress messages. The handler turns those messages into request state changes and
 * manager results. Each instance must be a RequestCall, because the worker and the handler both
 * cast the task to that type. The handler, the pool with five core threads and the executor alias
 * are static, so all tasks share them.
 */
package com.sdk.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.sdk.callback.ResultCallback;
import com.sdk.config.SdkFlags;
import com.sdk.manager.ManagerRequestListener;
import com.sdk.manager.RequestManager;
import com.sdk.core.RequestCall;
import com.sdk.core.RequestInfo;
import com.sdk.request.RequestResult;
import com.sdk.util.CheckUtils;
import com.sdk.util.DebugLog;
import com.gardalix.StringResolver;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class BackgroundTask<Params, Progress, Result>{

    /**
     * It is bound to the main looper, so handleMessage runs on the UI thread whichever pool thread
     * sent the message.
     */
    public final static MessageHandler mainHandler;
    public final static Executor threadPool;
    /**
     * executor is the same object as threadPool.
     */
    public final static Executor executor;

    static {
        mainHandler = new MessageHandler();
        threadPool = new TaskExecutor(5);
        executor = threadPool;
    }

    //并发
    public final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * call() sets this as its first step, and done() reads it to tell whether the worker has
     * already posted its own result.
     */
    public final AtomicBoolean started = new AtomicBoolean();

    public volatile boolean stopRequested = false;

    public Boolean logEnabled = SdkFlags.taskLogEnabled;
    
    


    public static class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        @SuppressWarnings({"unchecked"})
        public void handleMessage(Message msg) {
            // Every message sent to this handler carries a TaskResult, from publishProgress with
            // what 2 or from postResult with what 1.
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                // what 1 is the completion sent by postResult, and data[0] is the result value.
                case 1: {
                    //postResult
                    BackgroundTask task = result.task;
                    Object value = result.data[0];
                    task.cancelled.get();
                    break;
                }
                    
                case 2: {
                    //onProgressUpdate
                    RequestCall request = (RequestCall) result.task;
                    Object[] values = result.data;
                    // Progress is ignored once the request is CANCELLED, when no step number was
                    // sent, or when there is no listener. values[0] is the step, and the meaning
                    // of the remaining values depends on it.
                    if (request.state != RequestCall.State.CANCELLED && values != null && values.length != 0
                            && request.listener != null) {
                        int step = (Integer) values[0];
                        if (step == 1) {
                            request.state = RequestCall.State.STARTED;
                        } else if (step == 2) {
                            // Step 2 moves the request to LOADING only when two more values follow
                            // the step.
                            if (values.length == 3) {
                                request.state = RequestCall.State.LOADING;
                                Long.parseLong(String.valueOf(values[1]));
                                Long.parseLong(String.valueOf(values[2]));
                            }
                        } else if (step == 3) {
                            if (values.length == 3) {
                                request.state = RequestCall.State.FAILED;
                                // Step 3 expects the failure code and then the message, the order
                                // in which the worker sends them.
                                int code = (Integer) values[1];
                                String message = (String) values[2];
                                RequestManager manager = ((ManagerRequestListener) request.listener).manager;
                                String fullMessage = "" + message;
                                ResultCallback callback = manager.resultCallback;
                                if (callback != null) {
                                    callback.onResult(code, 302002, fullMessage);
                                    // The callback is cleared after one call, so a manager reports
                                    // at most one failure until a new callback is set.
                                    manager.resultCallback = null;
                                }
                            }
                        } else if (step == 4 && values.length == 2) {
                            request.state = RequestCall.State.SUCCEEDED;
                            // A null response leaves an empty body, which the JSONObject
                            // constructor rejects, so that response takes the 302003 path below.
                            RequestResult response = (RequestResult) values[1];
                            String label = request.options.label;
                            ManagerRequestListener listener = (ManagerRequestListener) request.listener;
                            String body = response != null ? (String) response.body : "";
                            // status is still 1 in the catch only if the JSONObject constructor
                            // throws, because the opt getters return 0 or an empty string for
                            // missing keys instead of throwing.
                            int status = 1;
                            String message;
                            int code;
                            String data;
                            String traceId;
                            try {
                                JSONObject json = new JSONObject(body);
                                status = json.optInt(StringResolver.resolve(""));
                                message = json.optString(StringResolver.resolve(""));
                                code = json.optInt(StringResolver.resolve(""));
                                data = json.optString(StringResolver.resolve(""));
                                traceId = json.optString(StringResolver.resolve(""));
                            } catch (Throwable e) {
                                String error = e.toString();
                                // Recording the error is wrapped separately so that a failure
                                // there cannot stop the 302003 result from being delivered.
                                try {
                                    DebugLog.Holder.instance.lastError = error;
                                } catch (Throwable ignored) {
                                }
                                RequestManager manager = listener.manager;
                                String currentTraceId = DebugLog.getInstance().traceId;
                                manager.deliverResult(status, StringResolver.resolve(""),
                                        302003, null, currentTraceId);
                                CheckUtils.log(RequestManager.logTag,
                                        StringResolver.resolve("") + e.toString(),
                                        Boolean.valueOf(RequestManager.logEnabled));
                                return;
                            }
                            // A reply that has none of message, trace id and data is reported as
                            // status 1 with code 302003. It uses the trace id held by DebugLog
                            // instead of one from the reply.
                            if (CheckUtils.isEmpty(message) && CheckUtils.isEmpty(traceId) && CheckUtils.isEmpty(data)) {
                                RequestManager manager = listener.manager;
                                String currentTraceId = DebugLog.getInstance().traceId;
                                manager.deliverResult(1, StringResolver.resolve(""),
                                        302003, null, currentTraceId);
                                CheckUtils.log(RequestManager.logTag, StringResolver.resolve(""),
                                        RequestManager.logEnabled);
                            } else {
                                listener.manager.deliverResult(status, message, code, data, traceId);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Pairs a task with its message payload. For progress, the payload is the step and its values;
     * for completion, it is a single result.
     */
    public static class TaskResult<Data> {
        public final BackgroundTask task;
        public final Data[] data;

        public TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public abstract static class WorkerTask<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    /**
     * Runs on a pool thread. params[0] must be the RequestInfo, and any extra settings are chosen
     * by the length of the array.
     */
    public final WorkerTask<Params, Result> worker = new WorkerTask<Params, Result>() {

        @Override
        public Result call() {
            started.set(true);    //标记 started
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            RequestCall request = (RequestCall) BackgroundTask.this;
            // A cancelled request or empty params skips the request, but a null result is still
            // posted at the end.
            if (request.state != RequestCall.State.CANCELLED && params != null && params.length != 0) {
                // Four params set the extra argument and two flags, and two params set optionFlag.
                // With any other length, only params[0] is used.
                if (params.length == 4) {
                    request.extraArgument = String.valueOf(params[1]);
                    request.hasExtraArgument = true;
                    request.extraFlag = (Boolean) params[2];
                    request.extraSwitch = (Boolean) params[3];
                }
                if (params.length == 2) {
                    request.optionFlag = (Boolean) params[1];
                }
                try {
                    request.startTime = SystemClock.uptimeMillis();
                    request.publishProgress(1);
                    RequestInfo info = (RequestInfo) params[0];
                    // The URL is stored on the request before the connection opens, so it is set
                    // even if opening fails.
                    HttpURLConnection connection = info.openConnection(request.url = info.getUrl(), false);
                    // A null connection still counts as success and is reported with the request's
                    // default body.
                    if (connection == null) {
                        request.publishProgress(4, new RequestResult(0, request.defaultResponseBody(), false));
                    } else {
                        RequestResult response = request.readResponse(info, connection);
                        // A response code of 0 means success here. Any other code goes to step 3,
                        // with the body as the message.
                        if (response.code == 0) {
                            request.publishProgress(4, response);
                        } else {
                            request.publishProgress(3, response.code, response.body);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e.toString());
                    String error = StringResolver.resolve("") + e.toString();
                    CheckUtils.log(StringResolver.resolve(""), error, request.logEnabled);
                    // Any exception while opening or reading becomes a step-3 failure with code
                    // 302002.
                    request.publishProgress(3, 302002, StringResolver.resolve(""));
                }
            }

            return postResult(null);
        }
    };

    /**
     * done() runs after call() finishes or after the future is cancelled. It posts a result only
     * if call() never started, so a task cancelled before it ran still reaches the handler with a
     * null result.
     */
    public final FutureTask<Result> future = new FutureTask<Result>(worker) {

        @Override
        public void done() {
            try {
                Result value = get();
                if (!started.get()) {
                    postResult(value);
                }
            } catch (Exception e) {

                if (!started.get()) {
                    postResult((Result) null);
                }

                String error = e.getMessage();
                CheckUtils.log(StringResolver.resolve(""), error, logEnabled);
            }
        }
    };

    @SafeVarargs
    public final void publishProgress(Progress... values) {
        // Progress published after cancelled is set is dropped, while postResult has no such
        // check.
        if (!cancelled.get()) {
            mainHandler.obtainMessage(2, new TaskResult<>(this, values)).sendToTarget();
        }
    }

    /**
     * Returns its argument, so call() can hand the same value back to the FutureTask.
     */
    public final Result postResult(Result result) {
        Message message = mainHandler.obtainMessage(1, new TaskResult<>(this, result));
        message.sendToTarget();
        return result;
    }

}
