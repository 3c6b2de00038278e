/*
 * Publishes an RtsEvent through EventManager under a name made of the RTSObserver class name and a
 * fixed suffix.
 */
package com.netease.nimlib.rts.log;

import com.gardalix.StringResolver;
import com.netease.nimlib.dispatch.EventManager;
import com.netease.nimlib.rts.RTSObserver;
import com.netease.nimlib.rts.RtsEvent;

public class RtsLogger {

    public static void log(RtsEvent event) {
        EventManager.sendEvent(RTSObserver.class.getSimpleName() + StringResolver.resolve(""), event);
    }
}
