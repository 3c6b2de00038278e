/*
 * A Runnable queued by TagTask that delivers a tag-deletion result later. On run, it calls
 * onDelTags on the task's path with the payload, request code, deleted tags, extra tags and
 * request id.
 */
package app.push.handler;

import java.util.List;

final class TagDeleteCallback implements Runnable {
    final TagTask task;
    final int requestCode;
    final List tags;
    final List extraTags;
    final String requestId;

    TagDeleteCallback(TagTask task1, int requestCode1, List tags1, List extraTags1, String requestId1) {
        task = task1;
        requestCode = requestCode1;
        tags = tags1;
        extraTags = extraTags1;
        requestId = requestId1;
    }

    @Override
    public final void run() {
        TagTask task = this.task;
        task.path.onDelTags(task.payload, requestCode, tags, extraTags, requestId);
    }
}
