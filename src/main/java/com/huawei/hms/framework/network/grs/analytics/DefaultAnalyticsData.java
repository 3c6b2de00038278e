package com.huawei.hms.framework.network.grs.analytics;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/** The fields every GRS analytics event starts with. */
public class DefaultAnalyticsData extends HianalyticsBaseData {
    public DefaultAnalyticsData() {
        put(StringResolver.resolve(""), StringResolver.resolve(""));
    }
}
