/*
 * Hook that decides from a string map whether a message notification is shown; initialized runs
 * resolve once.
 */
package com.calroza.base.policy;

import java.util.HashMap;

import static com.gardalix.StringResolver.resolve;

public interface MsgNotificationSwitch {

    boolean initialized = initialize();

    static boolean initialize(){
        resolve("");
        return true;
    }

    boolean isAllowShowMsgNotification(HashMap<String,String> info);
}
