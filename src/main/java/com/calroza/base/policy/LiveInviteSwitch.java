/*
 * Hook that decides from a string map whether a live invite is shown; initialized runs resolve
 * once.
 */
package com.calroza.base.policy;

import java.util.HashMap;

import static com.gardalix.StringResolver.resolve;

public interface LiveInviteSwitch {

    boolean initialized = initialize();

    static boolean initialize(){
        resolve("");
        return true;
    }

    boolean isAllowShowLiveInvite(HashMap<String,String> info);
}
