package com.huawei.hms.framework.network.grs.listener;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.query.ServerResponse;

/** Keeps a successful GRS answer (e.g. in the local cache). */
public interface GrsListener {
    void onSuccess(GrsBaseInfo baseInfo, ServerResponse response, Context context);
}
