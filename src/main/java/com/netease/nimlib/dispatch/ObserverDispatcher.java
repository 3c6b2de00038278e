/*
 * Replays a current value to a newly registered observer. For two auth event names it reads the
 * client's status or sync status. For any other name it asks the signalling interactor, when one
 * is present, for a sticky event. The value is then posted to the observer on the UI handler.
 */
package com.netease.nimlib.dispatch;

import android.os.Handler;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.plugin.interact.ISignallingInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

class ObserverDispatcher {
    private ISignallingInteract mSignallingInteract;
    private Handler mUIHandler;

    ObserverDispatcher(Handler handler) {
        this.mUIHandler = handler;
        // May be null. dispatch checks for this and then finds no value for names outside the two
        // auth branches.
        this.mSignallingInteract = (ISignallingInteract) InteractManager.getInstance().getInteractor(ISignallingInteract.class);
    }

    // Posts the current value for the given event name to a newly registered observer
    void dispatch(String str, Observer observer) {
        Object obj;
        if (str.equals(AuthServiceObserver.class.getSimpleName() + StringResolver.resolve(""))) {
            obj = NimClient.getStatus();
        } else if (str.equals(AuthServiceObserver.class.getSimpleName() + StringResolver.resolve(""))) {
            obj = NimClient.getSyncStatus();
        } else {
            ISignallingInteract iSignallingInteract = this.mSignallingInteract;
            obj = iSignallingInteract == null ? null : iSignallingInteract.getStickyEvent(str);
        }
        // A null value means there is nothing to replay, so no runnable is posted.
        if (obj != null) {
            postEvent(observer, obj);
        }
    }

    private void postEvent(final Observer observer, final Object obj) {
        // onEvent runs later on the handler's thread, never inside dispatch itself.
        this.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(obj);
            }
        });
    }
}
