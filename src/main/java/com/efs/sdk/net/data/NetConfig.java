/*
 * Serializable holder of per-host network timing state: a package-private session id and
 * last-update time, the host name, and two maps from string keys to long values for timestamps and
 * durations. The twenty-six public static string fields are filled from resolved strings when the
 * class loads. They are not final, so any code can reassign them. Being static, they are not part
 * of an instance's serialized state.
 */
package com.efs.sdk.net.data;

import com.gardalix.StringResolver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class NetConfig implements Serializable {
    /**
     * Initialized once during class loading, before any instance exists. Later reassignment
     * affects every reader, because there is one copy per class.
     */
    public static String configA  = StringResolver.resolve("");
    public static String configB = StringResolver.resolve("");
    public static String configC = StringResolver.resolve("");
    public static String configD = StringResolver.resolve("");
    public static String configE = StringResolver.resolve("");
    public static String configF       = StringResolver.resolve("");
    public static String configG   = StringResolver.resolve("");
    public static String configH = StringResolver.resolve("");
    public static String configI = StringResolver.resolve("");
    public static String configJ = StringResolver.resolve("");
    public static String configK = StringResolver.resolve("");
    public static String configL = StringResolver.resolve("");
    public static String configM = StringResolver.resolve("");
    public static String configN = StringResolver.resolve("");
    public static String configO = StringResolver.resolve("");
    public static String configP = StringResolver.resolve("");
    public static String configQ = StringResolver.resolve("");
    public static String configR = StringResolver.resolve("");
    public static String configS = StringResolver.resolve("");
    public static String configT = StringResolver.resolve("");
    public static String configU = StringResolver.resolve("");
    public static String configV = StringResolver.resolve("");
    public static String configW = StringResolver.resolve("");
    public static String configX = StringResolver.resolve("");
    public static String configY = StringResolver.resolve("");
    public static String configZ = StringResolver.resolve("");

    String sessionId;
    long lastUpdate;

    public String   host;
    /**
     * Each instance starts with its own empty HashMap. HashMap is not synchronized, so threads
     * that share an instance must coordinate their writes.
     */
    public Map<String, Long> timestamps = new HashMap<>();
    public Map<String, Long> durations  = new HashMap<>();
}
