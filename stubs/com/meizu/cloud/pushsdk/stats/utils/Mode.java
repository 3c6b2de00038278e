// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.utils.Mode, the tracker's log level.
package com.meizu.cloud.pushsdk.stats.utils;

public enum Mode {
    OFF, DEFAULT, VERBOSE
}
