// Stand-in for HMS network-common/network-grs (Huawei's repository, not Maven Central): com.huawei.hms.framework.common.hianalytics.HianalyticsHelper, which hands events to HMS analytics (not here: reporting is off).
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HianalyticsHelper {
    private static final HianalyticsHelper instance = new HianalyticsHelper();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HianalyticsHelper() {
    }

    public static HianalyticsHelper getInstance() {
        return instance;
    }

    /** HMS analytics is not on the device. */
    public boolean isEnableReportNoSeed(android.content.Context context) {
        return false;
    }

    public ExecutorService getReportExecutor() {
        return executor;
    }

    public void onEvent(LinkedHashMap<String, String> data, String eventId) {
    }
}
