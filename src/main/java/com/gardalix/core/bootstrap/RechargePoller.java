/*
 * Runs a one-second polling loop on a WeakHandler bound to MainActivity and calls
 * onPollLimitReached once the counter reaches maxPolls. Each tick re-posts itself only while the
 * user has not recharged and PreferenceHelper.isNewDay holds. Any other outcome ends the loop
 * without notice.
 */
package com.gardalix.core.bootstrap;

import android.annotation.SuppressLint;
import android.os.Message;

import com.gardalix.MainActivity;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.handler.WeakHandler;

public class RechargePoller {
    private static RechargePoller instance;
    private WeakHandler<MainActivity> handler;
    /**
     * Static counter that each startPolling resets and each tick bumps by one.
     */
    private static int pollCount = 0;
    /**
     * At one tick per second, 300 ticks put the limit about five minutes after the start.
     */
    private static int maxPolls = 300;

    private RechargePoller() {
    }

    public static RechargePoller getInstance() {
        if (instance == null) {
            instance = new RechargePoller();
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    public void startPolling(MainActivity mainActivity) {
        pollCount = 0;

        // Any earlier loop is cancelled and dropped first, so calling startPolling again restarts
        // the count instead of running two loops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handler == null) {
            handler = new WeakHandler<MainActivity>(mainActivity) {
                // 每秒执行一次，轮询次数达到上限时通知 MainActivity
                @Override
                public void handleMessage(Message msg) {
                    MainActivity main = mWeakReferenceObject.get();
                    pollCount++;
                    LogUtils.logInfo(StringResolver.resolve("") + pollCount);
                    // Once the weak reference is cleared, the tick returns without re-posting and
                    // the loop ends.
                    if (main == null) {
                        return;
                    }
                    boolean isRecharge = UserSessionManager.getInstance(main).getUserInfo().getIsRecharge();
                    boolean isInit = PreferenceHelper.isNewDay(main);
                    if (isRecharge) {
                        return;
                    } else {
                        if (!isInit) {
                            return;
                        } else {
                            // Exact equality suffices because the count rises by one per tick and
                            // the loop stops here.
                            if (pollCount == maxPolls) {
                                main.onPollLimitReached();
                                return;
                            } else {
                                handler.sendEmptyMessageDelayed(100, 1000);
                            }
                        }
                    }
                }
            };
            handler.sendEmptyMessageDelayed(100, 1000);
        }
    }
}
