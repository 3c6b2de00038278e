/*
 * Hook that decides from a string map whether a video chat call is allowed; initialized runs
 * resolve once.
 */
package com.calroza.base.policy;

import java.util.HashMap;

import static com.gardalix.StringResolver.resolve;

public interface VideoChatSwitch {

    boolean initialized = initialize();

    static boolean initialize(){
        resolve("");
        return true;
    }

    boolean isAllowCallVideoChat(HashMap<String,String> info);
}
