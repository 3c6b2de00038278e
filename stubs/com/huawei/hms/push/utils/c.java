// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.push.utils.c (obfuscated), the push API client.
package com.huawei.hms.push.utils;

import android.content.Context;

public class c {
    private final Context context;

    public c(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
