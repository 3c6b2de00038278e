/*
 * Decides when the long connection should be retried by combining NetworkMonitor events, login
 * status changes and IPC state. start() and stop() move an atomic state between idle and active
 * and register or drop the monitor. While active, a status that needs re-login starts a Timer that
 * ticks every 2 s after a 1 s delay; shouldAttemptReconnect thins these ticks into a back-off, and
 * LOGINED cancels the timer. reconnect() goes ahead only when the monitor reports connected, and
 * it stamps lastReconnectTime, which checkNetwork and checkReconnect measure from. The timer field
 * is guarded by the instance lock.
 */
package com.netease.nimlib.push.network;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.appstate.ProcessUtils;
import com.netease.nimlib.ipc.model.IpcStatus;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.storage.lbs.LbsRefresher;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.Platform;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ReconnectManager {

    public interface ReconnectCallback {
        void resetConnection();

        boolean isReconnecting();
    }

    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;

    private NetworkMonitor monitor;

    private ReconnectCallback callback;

    private Timer timer;

    private AtomicInteger retryCount = new AtomicInteger();

    /**
     * The flag starts true unless a process check is required and the current process is not
     * allowed; after that, onIpcStateChanged sets it.
     */
    private AtomicBoolean networkReady = new AtomicBoolean(!Platform.isProcessCheckRequired() || ProcessUtils.isCurrentProcessAllowed(NimContext.getContext()));

    /**
     * Holds the Wi-Fi result from the last checkNetwork call, not general connectivity.
     */
    private boolean connected = false;

    /**
     * compareAndSet on this value makes repeated start() or stop() calls no-ops.
     */
    private AtomicInteger state = new AtomicInteger(STATE_IDLE);

    /**
     * The clock starts at construction, so early interval checks are measured from creation until
     * the first successful reconnect().
     */
    private long lastReconnectTime = SystemClock.elapsedRealtime();

    public ReconnectManager(ReconnectCallback callback) {
        this.callback = callback;
    }

    // 取消重连定时任务
    private void cancelTimer() {
        // The timer is cancelled and nulled under the lock so that startTimer sees null and can
        // build a fresh one.
        synchronized (ReconnectManager.this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                Logger2.log(StringResolver.resolve(""));
            }
        }
    }

    // 网络变化时检查网络并重连
    private void checkNetwork() {
        // A network event more than 900 ms after the last reconnect always triggers a reconnect,
        // even while a timer is running and the network is not ready.
        boolean networkChanged = SystemClock.elapsedRealtime() - lastReconnectTime > 900;
        boolean lastConnected = connected;
        connected = NetworkUtils.isWifi(NimContext.getContext());
        // The LBS data is reloaded when the device is now on Wi-Fi or has just left it.
        if (connected || lastConnected != connected) {
            Logger2.log(StringResolver.resolve("") + connected + StringResolver.resolve("") + lastConnected);

            // 网络切换，重新预加载LBS数据
            LbsServerList.getInstance().reload();
            LbsRefresher.getInstance().refreshIfStale();
        }

        if (timer == null || !isNetworkUnavailable() || networkChanged) {
            Logger2.log(StringResolver.resolve(""));
            reconnect();
        } else {
            Logger2.log(StringResolver.resolve(""));
        }
    }

    // 开始重连
    private boolean reconnect() {
        if (!isMonitorConnected()) {
            Logger2.log(StringResolver.resolve(""));
            return false;
        }

        if (Platform.isProcessCheckRequired()) {
            ProcessUtils.isCurrentProcessAllowed(NimContext.getContext());
        }

        if (callback.isReconnecting()) {
            Logger2.log(StringResolver.resolve(""));
        }

        lastReconnectTime = SystemClock.elapsedRealtime();
        return true;
    }

    // 是否需要重连
    public boolean checkReconnect() {
        long interval = SystemClock.elapsedRealtime() - lastReconnectTime;
        StatusCode status = NimClient.getStatus();
        boolean reconnect = false;

        // Retry is needed after more than 30 000 ms in CONNECTING or more than 60 000 ms in
        // LOGINING; for example, LOGINING with an interval of 45 000 gives false.
        if ((status == StatusCode.CONNECTING && interval > (30 * 1000)) || (status == StatusCode.LOGINING && interval > (60 * 1000))) {
            Logger2.log(StringResolver.resolve("") + status + StringResolver.resolve("") + interval);
            reconnect = true;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(StringResolver.resolve(""))
                .append(StringResolver.resolve("")).append(status)
                .append(StringResolver.resolve("")).append(timer)
                .append(StringResolver.resolve("")).append(retryCount.get())
                .append(StringResolver.resolve("")).append(interval)
                .append(StringResolver.resolve("")).append(reconnect);
        Logger2.logWithTag(StringResolver.resolve(""), builder.toString());

        return reconnect;
    }

    // 网络是否就绪
    private boolean isNetworkReady() {
        // From SDK 14 on, the IPC-driven flag is used; below that, IPC availability is queried
        // directly.
        if (Build.VERSION.SDK_INT >= 14) {
            return networkReady.get();
        } else {
            return NimClient.isIpcAvailable();
        }
    }

    // 网络是否不可用
    private boolean isNetworkUnavailable() {
        return !isNetworkReady();
    }

    // 监控器是否已连接
    private boolean isMonitorConnected() {
        return monitor != null && monitor.isConnected();
    }

    // 启动重连定时任务
    private void startTimer() {
        // Returning early when idle keeps a timer from starting after stop().
        if (state.get() == STATE_IDLE) {
            // 未启动则直接返回
            return;
        }
        synchronized (ReconnectManager.this) {
            if (timer != null) {
                // 已有定时器则不需要再启动
                return;
            }

            // The count is reset so that each new timer's back-off starts again from tick 1.
            retryCount.set(0);
            timer = new Timer();
            TimerTask task = new TimerTask() {

                public void run() {
                    int retries = retryCount.incrementAndGet();
                    if (shouldAttemptReconnect(retries)) {
                        reconnect();
                    }
                }
            };
            // Ticks fire at 1 s, 3 s, 5 s and so on, and each tick increments retryCount before
            // the back-off check.
            timer.schedule(task, 1000, 2000);
            Logger2.log(StringResolver.resolve("") + "" + StringResolver.resolve("") + "");
        }
    }

    // 检查是否需要重连
    public void checkStatus() {
        // Cancelling before starting restarts the schedule with a zero count, even if a timer
        // already exists.
        if (NimClient.getStatus().shouldReLogin() || checkReconnect()) {
            cancelTimer();
            startTimer();
        }
    }

    // 开启重连管理器，初始化网络监控器，注册网络变化监听，网络状态变化时即时重连
    public void start(Context context) {
        if (!state.compareAndSet(STATE_IDLE, STATE_ACTIVE)) {
            return;
        }

        // The monitor is built once per start; stop() nulls it so that a later start() registers a
        // new one.
        if (monitor == null) {
            monitor = new NetworkMonitor(context, new NetworkMonitor.NetworkListener() {

                @Override
                public void onNetworkEvent(NetworkConstants.NetworkEvent event) {
                    // DISCONNECTED only resets the connection, while CHANGED resets it and then
                    // rechecks the network like CONNECTED does.
                    switch (event) {
                        case CONNECTED:
                            checkNetwork();
                            break;
                        case CHANGED:
                            Logger2.log(StringResolver.resolve("") + NetworkUtils.getNetworkTypeString(NimContext.getContext()));
                            callback.resetConnection();
                            checkNetwork();
                            break;
                        case DISCONNECTED:
                            callback.resetConnection();
                            break;
                    }
                }
            });

            monitor.register();
        }
    }

    // 关闭重连管理器，关闭网络变化监听，停止重连任务
    public void stop() {
        if (!state.compareAndSet(STATE_ACTIVE, STATE_IDLE)) {
            return;
        }
        if (monitor != null) {
            monitor.unregister();
            monitor = null;
        }

        cancelTimer();
    }

    // 连接状态变化时调整重连任务的停止和启动
    public void onStatusChanged(StatusCode status) {
        // Status changes are ignored unless the manager is active.
        if (state.get() != STATE_ACTIVE) {
            return;
        }

        if (status == StatusCode.LOGINED) {
            cancelTimer();
        } else if (status.shouldReLogin()) {
            startTimer();
        }
    }

    // 当前重连次数判断是否需要重连
    private boolean shouldAttemptReconnect(int retryCount) {
        // With the back-off strategy disabled, every timer tick reconnects.
        if (!NimContext.getConfig().enableBackOffReconnectStrategy) {
            return true;
        }

        int delay;

        // The tick period is 16 when the network is ready and 64 otherwise.
        if (isNetworkReady()) {
            delay = 16;
        } else {
            delay = 64;
        }

        if (retryCount <= 0) {
            return false;
        }

        // Below twice the period, only powers of two pass. For a period of 16, ticks 1, 2, 4, 8
        // and 16 pass at about 1, 3, 7, 15 and 31 s. Ticks 32 to 46 fail, and ticks 47, 63, 79 and
        // so on pass.
        if (retryCount < 2 * delay) {
            return retryCount > 0 && ((retryCount & (retryCount - 1)) == 0);
        } else {
            return retryCount % delay == delay - 1;
        }
    }

    // ipc变化时调整重连任务的停止和启动
    public void onIpcStateChanged(IpcStatus status) {
        if (status == null) {
            return;
        }

        // The flag is set before checkStatus so that the back-off already uses the new readiness.
        networkReady.set(status.isConnected());

        if (status.isConnected()) {
            Logger2.log(StringResolver.resolve(""));
            checkStatus();
        } else {
            Logger2.log(StringResolver.resolve(""));
        }
    }
}
