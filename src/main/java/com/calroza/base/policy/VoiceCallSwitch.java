/*
 * Hook that decides from a string map whether a voice call is allowed; initialized runs resolve
 * once.
 */
package com.calroza.base.policy;

import java.util.HashMap;

import static com.gardalix.StringResolver.resolve;

public interface VoiceCallSwitch {

    boolean initialized = initialize();

    static boolean initialize(){
        resolve("");
        return true;
    }

    boolean isAllowVoiceCall(HashMap<String,String> info);
}
