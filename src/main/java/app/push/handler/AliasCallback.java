/*
 * Holds one set-alias result from a SyncListTask. When run, it passes the stored request code, tag
 * and alias lists and request id to onSetAlias on that task's path, along with the task's payload.
 */
package app.push.handler;

import java.util.List;

final class AliasCallback implements Runnable {
    final SyncListTask task;
    final int requestCode;
    final List tags;
    final List aliases;
    final String requestId;

    AliasCallback(SyncListTask task1, int requestCode1, List tags1, List aliases1, String requestId1) {
        task = task1;
        requestCode = requestCode1;
        tags = tags1;
        aliases = aliases1;
        requestId = requestId1;
    }

    @Override
    public final void run() {
        SyncListTask task = this.task;
        task.path.onSetAlias(task.payload, requestCode, tags, aliases, requestId);
    }
}
