// Stand-in for the HMS Core base SDK (com.huawei.hms:base, not on Maven Central): com.huawei.hms.support.log.b (the SDK's own obfuscated name), a log node that takes the SDK's log lines.
package com.huawei.hms.support.log;

import android.content.Context;

public interface b {
    /** Opens the node for a log name. */
    void a(Context context, String name);

    /** Takes one line. */
    void a(String name, int priority, String tag, String message);
}
