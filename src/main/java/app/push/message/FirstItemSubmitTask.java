/*
 * When run, hands the first element of items, cast to String, to the owner's
 * subscribeProvider.buildParams. Null or empty lists are skipped, and any other elements are
 * ignored.
 */
package app.push.message;

import java.util.List;

final class FirstItemSubmitTask implements Runnable {
    final PushManager2 owner;
    final List items;

    FirstItemSubmitTask(PushManager2 owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        if (items == null || items.size() <= 0) {
            return;
        }
        owner.subscribeProvider.buildParams((String) items.get(0));
    }
}
