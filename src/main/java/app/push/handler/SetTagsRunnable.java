/*
 * Reports a set-tags result to the owning sync task's listener when run, passing the operation
 * type, the tag list, the failed tags and the request id in that order.
 */
package app.push.handler;

import java.util.List;

final class SetTagsRunnable implements Runnable {
    final SyncListTask owner;
    final List tags;
    final List failedTags;
    final String requestId;
    final int type;

    SetTagsRunnable(SyncListTask task, int type, List tags, List failedTags, String requestId) {
        this.owner = task;
        this.type = type;
        this.tags = tags;
        this.failedTags = failedTags;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.owner.listener.onSetTags(this.owner.context, this.type, this.tags, this.failedTags, this.requestId);
    }
}
