/*
 * Carries one follow state, true or false, fixed at construction.
 */
package com.obderen.agora.event;

public class RoomFollowChangeEvent {
    boolean isFollow;

    public RoomFollowChangeEvent(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
