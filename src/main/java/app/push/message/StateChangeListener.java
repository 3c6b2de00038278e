/*
 * Reacts to a state change for one pending request. State 0 stores the request's first argument
 * through owner.setRegId, while any other state clears owner.regId and calls storage.endpoint.
 */
package app.push.message;

import app.channel.Logger2;
import com.gardalix.StringResolver;

final class StateChangeListener implements ServiceStateListener {
    final PushManager owner;
    final PushManager.PendingRequest callback;

    StateChangeListener(PushManager owner, PushManager.PendingRequest callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 0) {
            Object[] args = callback.getArgs();
            // Without arguments there is no id to store, so the event is only logged.
            if (args == null || args.length == 0) {
                Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            }
            owner.setRegId((String) callback.getArgs()[0]);
        } else {
            owner.regId = null;
            owner.storage.endpoint(StringResolver.resolve(""));
        }
    }
}
