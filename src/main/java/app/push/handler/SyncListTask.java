/*
 * Applies a tag-and-alias list command. Entries from the message's tags and items are split by
 * prefix into tag and alias lists, with the prefix removed. Non-empty tag lists update the tags,
 * fire a callback and queue a SetTagsRunnable. Non-empty alias lists do the same with setAlias and
 * an AliasCallback.
 */
package app.push.handler;

import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.TaskExecutor;
import app.push.message.command.TagListMessage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SyncListTask extends Entry {

    SyncListTask(PushCommand command) {
        super(command);
    }

    @Override
    protected final void execute(PushCommand command) {
        TagListMessage message;
        // The cast throws ClassCastException for any other command type.
        List tags = (message = (TagListMessage) command).getTags();
        List items = message.getItems();
        List tagEntries = new ArrayList();
        List aliasEntries = new ArrayList();
        List itemTagEntries = new ArrayList();
        List itemAliasEntries = new ArrayList();
        int code = message.path();
        String token = message.token();
        // Entries are sorted by their prefix, which is stripped before they are kept.
        if (tags != null) {
            Iterator tagIterator = tags.iterator();
            String entry;
            while (true) {
                if (!tagIterator.hasNext()) {
                    break;
                }

                entry = (String) tagIterator.next();
                // Entries that match neither prefix are dropped. replace removes every occurrence
                // of the prefix, not only the leading one.
                if (entry.startsWith(com.gardalix.StringResolver.resolve(""))) {
                    aliasEntries.add(entry.replace(com.gardalix.StringResolver.resolve(""), ""));
                } else if (entry.startsWith(com.gardalix.StringResolver.resolve(""))) {
                    tagEntries.add(entry.replace(com.gardalix.StringResolver.resolve(""), ""));
                }
            }
        }

        if (items != null) {
            Iterator itemIterator = items.iterator();
            String item;
            while (true) {
                if (!itemIterator.hasNext()) {
                    break;
                }

                item = (String) itemIterator.next();
                if (item.startsWith(com.gardalix.StringResolver.resolve(""))) {
                    itemAliasEntries.add(item.replace(com.gardalix.StringResolver.resolve(""), ""));
                } else if (item.startsWith(com.gardalix.StringResolver.resolve(""))) {
                    itemTagEntries.add(item.replace(com.gardalix.StringResolver.resolve(""), ""));
                }
            }
        }

        // Example: the tags give two tag entries and the items give none, so addTags gets both,
        // the callback gets the message's own code and the runnable is queued. A single item tag
        // on its own skips addTags and reports 10000.
        if (tagEntries.size() > 0 || itemTagEntries.size() > 0) {
            if (tagEntries.size() > 0) {
                PushManager.getInstance().addTags(tagEntries);
            }

            int tagsCode = itemTagEntries.size() > 0 ? 10000 : code;
            PushManager.getInstance().notifyCallbackNoArgs(message.token(), tagsCode);
            TaskExecutor.process(new SetTagsRunnable(this, code, tagEntries, itemTagEntries, token));
        }

        if (aliasEntries.size() > 0 || itemAliasEntries.size() > 0) {
            if (aliasEntries.size() > 0) {
                // Only the first alias from the tags is set. The full lists still go to the
                // AliasCallback.
                PushManager.getInstance().setAlias((String) aliasEntries.get(0));
            }

            PushManager.getInstance().notifyCallbackNoArgs(message.token(), code);
            TaskExecutor.process(new AliasCallback(this, code, aliasEntries, itemAliasEntries, token));
        }
    }
}
