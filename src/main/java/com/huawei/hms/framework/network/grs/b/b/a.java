/*
 * Analytics record that extends HianalyticsBaseData and stores one fixed key and value pair as
 * soon as it is constructed.
 */
package com.huawei.hms.framework.network.grs.b.b;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class a extends HianalyticsBaseData {

    public static final String a = HianalyticsBaseData.class.getSimpleName();

    public a() {
        put(StringResolver.resolve(""), StringResolver.resolve(""));
    }
}
