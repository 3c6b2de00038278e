/*
 * Hook that decides from a string map whether a friend request is allowed; initialized runs
 * resolve once.
 */
package com.calroza.base.policy;

import java.util.HashMap;

import static com.gardalix.StringResolver.resolve;

public interface FriendRequestSwitch {

    boolean initialized = initialize();

    static boolean initialize(){
        resolve("");
        return true;
    }

    boolean isAllowFriendRequest(HashMap<String,String> info);
}
