/*
 * When run, passes the first element of items, cast to String, to the owner's
 * subscribeProvider.process. A null or empty list does nothing, and later elements are ignored.
 */
package app.push.message;

import java.util.List;

final class FirstItemRetryTask implements Runnable {
    final PushManager2 owner;
    final List items;

    FirstItemRetryTask(PushManager2 owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        if (items == null || items.size() <= 0) {
            return;
        }
        owner.subscribeProvider.process((String) items.get(0));
    }
}
