package com.netease.nimlib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

/** Process-side state of the SDK core: which process this is, the link status and the login mode. */
public final class NimClient {

    private static final NimClient instance = new NimClient();

    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static volatile ModeCode mode = ModeCode.INIT;
    private static volatile int clientType;
    private static volatile int kickoutId;
    private static volatile boolean enabled = true;
    private static Boolean mainProcess;

    private NimClient() {
    }

    public static NimClient getInstance() {
        return instance;
    }

    /** Whether the chat room should log in again (the link status asks for it). */
    public boolean shouldReLogin() {
        return status.shouldReLogin();
    }

    public static synchronized boolean isMainProcess() {
        if (mainProcess == null) {
            Context context = NimContext.getContext();
            String name = processName(context);
            mainProcess = context == null || name == null || name.equals(context.getPackageName());
        }
        return mainProcess;
    }

    /** A process of the app other than the main one (the UI side of the IPC pair). */
    public static boolean isSecondaryProcess() {
        return !isMainProcess();
    }

    private static String processName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The SDK core runs in this process (no separate IPC process here). */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isIpcAvailable() {
        return enabled;
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static StatusCode getLoginStatus() {
        return status;
    }

    public static StatusCode getSyncStatus() {
        return status;
    }

    public static void setStatus(StatusCode code) {
        status = code == null ? StatusCode.UNLOGIN : code;
    }

    public static boolean isLoggedIn() {
        return status == StatusCode.LOGINED;
    }

    public static ModeCode getModeCode() {
        return mode;
    }

    public static void setMode(ModeCode m) {
        mode = m == null ? ModeCode.INIT : m;
    }

    public static int getClientType() {
        return clientType;
    }

    public static void setClientType(int type) {
        clientType = type;
    }

    public static int getKickoutId() {
        return kickoutId;
    }

    public static void setKickoutId(int id) {
        kickoutId = id;
    }
}
