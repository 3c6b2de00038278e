/*
 * Processes a TagListMessage by sorting its tag and item lists into four groups by string prefix.
 * For each nonempty pair of groups, it calls deleteTags or removeAliasIfListed on PushManager,
 * sends a callback code, and queues a Runnable with the results on TaskExecutor. Tag results go to
 * TagDeleteCallback and alias results go to AliasDeleteTask.
 */
package app.push.handler;

import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.TaskExecutor;
import app.push.message.command.TagListMessage;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.List;

final class TagTask extends Entry {
    TagTask(PushCommand command) {
        super(command);
    }

    @Override
    protected final void execute(PushCommand command) {
        TagListMessage message = (TagListMessage) command;
        List tagList = message.getTags();
        List<String> itemList = message.getItems();
        List<String> tags = new ArrayList<>();
        List<String> aliases = new ArrayList<>();
        List extraTags = new ArrayList<>();
        List aliasTags = new ArrayList<>();
        int requestCode = message.getRequestCode();
        String requestId = message.getRequestId();
        // Sort the entries into two groups by prefix, stripping the prefix
        if (tagList != null) {
            for (String tag : (List<String>) tagList) {
                // The alias prefix is checked first. String.replace removes every occurrence of
                // the prefix, not just the leading one. Entries matching neither prefix are
                // dropped.
                if (tag.startsWith(StringResolver.resolve(""))) {
                    aliases.add(tag.replace(StringResolver.resolve(""), ""));
                    continue;
                }
                if (tag.startsWith(StringResolver.resolve(""))) {
                    tags.add(tag.replace(StringResolver.resolve(""), ""));
                }
            }
        }
        // Items are sorted the same way into aliasTags and extraTags, and a null list adds
        // nothing.
        if (itemList != null) {
            for (String tag : itemList) {
                if (tag.startsWith(StringResolver.resolve(""))) {
                    aliasTags.add(tag.replace(StringResolver.resolve(""), ""));
                    continue;
                }
                if (tag.startsWith(StringResolver.resolve(""))) {
                    extraTags.add(tag.replace(StringResolver.resolve(""), ""));
                }
            }
        }
        if (tags.size() > 0 || extraTags.size() > 0) {
            if (tags.size() > 0) {
                PushManager.getInstance().deleteTags(tags);
            }
            // Any extra tag forces code 10000 in place of the request code. For example, tags [a]
            // with no extra tags reports requestCode, while one extra tag reports 10000.
            PushManager.getInstance().notifyCallbackNoArgs(message.getRequestId(), extraTags.size() > 0 ? 10000 : requestCode);
            TaskExecutor.process(new TagDeleteCallback(this, requestCode, tags, extraTags, requestId));
        }
        // This block is independent of the tag block, so one message can trigger both callbacks.
        // Aliases always report the request code.
        if (aliases.size() > 0 || aliasTags.size() > 0) {
            if (aliases.size() > 0) {
                PushManager.getInstance().removeAliasIfListed(aliases);
            }
            PushManager.getInstance().notifyCallbackNoArgs(message.getRequestId(), requestCode);
            TaskExecutor.process(new AliasDeleteTask(this, requestCode, aliases, aliasTags, requestId));
        }
    }
}
