/*
 * Holds one process-wide instance that owns the network link, a single-pool executor and a packet
 * router, and moves through a four-state lifecycle with start, stop and reconnect. start opens the
 * account database if needed and hands the link to the login manager, while stop tears these down
 * and closes all databases. Outgoing requests go through sendPacket, which flags each one, has the
 * router track it and hands it to the link. Packet headers from the link and locally built results
 * both end in the router's dispatch, and status changes and login actions are moved onto the main
 * thread before they reach the login manager.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.NimServices;
import com.netease.nimlib.db.DatabaseManager;
import com.netease.nimlib.ipc.IpcManager;
import com.netease.nimlib.ipc.bridge.IpcClient;
import com.netease.nimlib.ipc.message.IpcMessage;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.protocol.PacketHelper;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.protocol.router.PacketRouter;
import com.netease.nimlib.push.net.NetHandler;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.thread.HandlerManager;
import com.netease.nimlib.thread.TaskExecutor;

import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {

    /**
     * Created eagerly when the class loads, so the link, executor and router exist before start is
     * ever called.
     */
    private static PushManager instance = new PushManager();

    // 1: stopped, 2: starting, 3: started, 4: stopping
    private AtomicInteger state = new AtomicInteger(1);

    /**
     * Set only by start; while it is still null, the status listener falls back to the global
     * context.
     */
    private Context context;

    private LoginManager sessionDispatcher = new LoginManager();

    private NetHandler netHandler;

    /**
     * Executor handed to the router; start starts it and stop stops it, so routed work only runs
     * between those calls.
     */
    private TaskExecutor config;

    private PacketRouter dataRouter;

    /**
     * Written on the main thread by onIpcConnected; until then it is null, which isIpcReady treats
     * as ready.
     */
    private IpcClient ipcClient;

    public static PushManager getInstance() {
        return instance;
    }

    private PushManager() {
        netHandler = new NetHandler(new NetHandler.Listener() {
            @Override
            public void onStatus(final int status) {
                // Status changes reach the login manager on the main thread; from any other thread
                // they are posted there, and dropped if no context is known yet.
                if (isMainThread()) {
                    dispatchNetworkChange(status);
                } else {
                    Context ctx = (context != null) ? context : NimContext.getContext();
                    if (ctx == null) {
                        return;
                    }

                    HandlerManager.getMainHandler(ctx).post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchNetworkChange(status);
                        }
                    });
                }
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onReady() {
                // When the link reports ready, the server list is reset before the services are
                // started.
                LbsServerList.getInstance().reset();
                NimServices.getServices().start();
            }

            @Override
            public void onPacket(ImPacket.Header header) {
                dataRouter.dispatch(header);
            }

            private void dispatchNetworkChange(int status) {
                // Any exception from the login manager is logged and swallowed here, so it never
                // escapes the network callback or the posted runnable.
                try {
                    sessionDispatcher.onNetworkChanged(status);
                } catch (Throwable throwable) {
                    Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""), throwable);
                }
            }
        }, null, null);

        config = new TaskExecutor(StringResolver.resolve(""), TaskExecutor.singlePoolConfig, false);
        dataRouter = new PacketRouter(config, null);
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void stopMonitor() {
        DatabaseManager.getInstance().closeAll();
    }

    public void resumeNet() {
        // Acts only in state 3 (started); in any other state the call does nothing, and pauseNet
        // follows the same rule.
        if (state.get() == 3) {
            netHandler.resume();
        }
    }

    public void pauseNet() {
        if (state.get() == 3) {
            netHandler.pause();
        }
    }

    public boolean isIpcReady() {
        IpcClient client = ipcClient;
        // A null client counts as ready, so callers are not held back before any IPC connection
        // has arrived.
        return client == null || client.isReady();
    }

    public void release() {
        Logger2.flush();
        sessionDispatcher.releaseSender();
    }

    public void flushNet() {
        netHandler.flush();
    }

    public void clearIpc() {
        boolean isMain = NimClient.isEnabled();
        if (!isMain) {
            IpcManager.clear();
        }
    }

    /**
     * Synchronized so that start and onStatusChange cannot open the database twice at once;
     * nothing happens when the account is empty or a database is already open.
     */
    public synchronized void loginIfNeeded() {
        String account = NimContext.getAccount();
        if (!TextUtils.isEmpty(account) && !DatabaseManager.getInstance().isOpen()) {
            DatabaseManager.getInstance().openDatabase(NimContext.getContext(), NimContext.getAccount());
        }
    }

    public void checkLoginStatus() {
        // Both runnables go to the same main handler, so the logout always runs before the delayed
        // check 100 ms later.
        HandlerManager.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(StringResolver.resolve(""));
                sessionDispatcher.logout();
            }
        });

        HandlerManager.getMainHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reconnects only when no account is set and the status is UNLOGIN; in every other
                // case it logs the status and account and returns.
                if (!TextUtils.isEmpty(NimContext.getAccount()) || NimClient.getStatus() != StatusCode.UNLOGIN) {
                    Logger2.info(StringResolver.resolve("") + NimClient.getStatus() + StringResolver.resolve("") + NimContext.getAccount());
                    return;
                }

                Logger2.info(StringResolver.resolve(""));
                reconnect();
            }
        }, 100);
    }

    /**
     * From state 3, stop moves the state 3→4→1 and start moves it 1→2→3, reusing the last context;
     * from state 1 only start acts, and from state 2 or 4 neither call does anything.
     */
    void reconnect() {
        stop();
        start(context);
    }

    public void start(Context ctx) {
        // The compare-and-set lets only a caller that finds state 1 go on; repeated or concurrent
        // calls return at once.
        if (!state.compareAndSet(1, 2)) {
            return;
        }

        Logger2.info(StringResolver.resolve(""));

        this.context = ctx;

        config.start();

        loginIfNeeded();

        sessionDispatcher.init(ctx, netHandler);

        // No exception is caught here, so if init throws, the state stays at 2 and later start and
        // stop calls return early.
        state.compareAndSet(2, 3);
    }

    public void stop() {
        // Only a started manager stops; state 4 makes a second stop, or a start, return until the
        // teardown ends.
        if (!state.compareAndSet(3, 4)) {
            return;
        }

        Logger2.info(StringResolver.resolve(""));

        // The link is stopped first, then the login manager and the executor, and all databases
        // are closed and logs flushed before the state returns to 1.
        netHandler.stop();
        sessionDispatcher.destroy();
        config.stop();

        stopMonitor();

        Logger2.flush();
        state.compareAndSet(4, 1);
    }

    public void onLogin(final LoginInfo info) {
        HandlerManager.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                sessionDispatcher.login(info, false);
            }
        });
    }

    public void onStatusChange(int status) {
        // On status 200 the account database is opened before the result is passed on; the IPC
        // cache is cleared for every status.
        if (status == 200) {
            loginIfNeeded();
        }

        IpcManager.clearCache();
        sessionDispatcher.onLoginResult(status);
    }

    public void onAuthResult(int respCode, int version, String key, int appId) {
        Logger2.info(StringResolver.resolve(""));
        // The kick-out data goes to the login manager, and a reconnect follows whatever the
        // response code is.
        sessionDispatcher.onKickout(respCode, version, key, appId);
        Logger2.info(StringResolver.resolve(""));
        reconnect();
    }

    /** Sends the request; a request made for a service call gets the server's result code back to that call (415 while the link is down). */
    public void send(final BaseRequest packet) {
        if (packet.getTransaction() == null) {
            sendPacket(packet);
            return;
        }
        // a call the link can't carry now would get no answer: it fails here (415) and is not sent
        if (netHandler == null || !netHandler.isConnected()) {
            packet.getTransaction().setResultCode(415).post();
            return;
        }
        send(new com.netease.nimlib.core.task.RequestCallback(packet) {
            @Override
            public void onResponse(ImPacket response) {
                // The server's code from the answer becomes the transaction's result code and is
                // posted to the waiting call.
                packet.getTransaction().setResultCode(response.getCode()).post();
            }
        });
    }

    /** Sends the callback's request; the server's answer goes to the callback. */
    public void send(com.netease.nimlib.core.task.RequestCallback callback) {
        // only a request the link carries can be answered: one sent offline leaves no callback behind
        // (it would take a later packet of the same serial id)
        if (netHandler != null && netHandler.isConnected()) {
            dataRouter.expect(callback);
        }
        sendPacket(callback.getRequest());
    }

    public void sendPacket(BaseRequest packet) {
        if (netHandler == null) {
            Logger2.info(StringResolver.resolve(""));
            return;
        }

        // Every packet is flagged and tracked before the link sends it, even when no callback is
        // waiting; tracking is what lets handleResponse find the request later by its serial id.
        packet.getHeader().setFlag(PacketHelper.flag(true));
        dataRouter.track(packet);
        netHandler.send(packet);
    }

    public void sendIpcMessage(IpcMessage message) {
        if (netHandler == null) {
            Logger2.info(StringResolver.resolve(""));
            return;
        }
        netHandler.send(message);
    }

    /** A result made on this side for a sent request (e.g. its timeout) goes the way of the server's answer. */
    public void handleResponse(ImPacket.Builder result) {
        // Taking the request by serial id removes it from the router; when none is found, because
        // it was already answered or never tracked, the result is dropped.
        BaseRequest request = dataRouter.takeRequest(result.getSerialId());
        if (request != null) {
            // The result is built with the request's service id and response command, so it is
            // routed like a server answer.
            dataRouter.dispatch(result.build(request.getServiceId(), request.getResponseCommand()));
        }
    }

    void dispatchMessage(ImPacket.Header header) {
        dataRouter.dispatch(header);
    }

    public void onIpcConnected(final IpcClient client) {
        HandlerManager.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                // The client is stored before the login manager sees it, so isIpcReady reflects it
                // from this point on.
                ipcClient = client;
                sessionDispatcher.onMessage(client);
                Logger2.flush();
            }
        });
    }
}
