/*
 * Carries the LiveTaskBean passed at construction; the getter returns that same reference, not a
 * copy.
 */
package com.obderen.agora.event;

import com.obderen.agora.bean.LiveTaskBean;

public class ReStartTimerEvent {
    private LiveTaskBean mLiveTaskBean;

    public ReStartTimerEvent(LiveTaskBean liveTaskBean) {
        this.mLiveTaskBean = liveTaskBean;
    }

    public LiveTaskBean getLiveTaskBean() {
        return mLiveTaskBean;
    }
}
