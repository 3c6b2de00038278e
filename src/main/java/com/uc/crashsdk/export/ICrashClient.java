package com.uc.crashsdk.export;

import java.io.File;

/**
 * The host app's hooks into the crash SDK.
 */
public interface ICrashClient {

    void onLogGenerated(File logFile, String logType);

    void onClientProcessLogGenerated(String processName, File logFile, String logType);

    File onBeforeUploadLog(File logFile);

    void onCrashRestarting(boolean isRestarting);

    String onGetCallbackInfo(String key, boolean immediately);

    void onAddCrashStats(String processName, int key, int count);
}
