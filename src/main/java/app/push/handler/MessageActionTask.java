/*
 * Handles a clicked notification command, which is type 5 in TaskFactory, by converting its
 * InsideNotificationItem to a UPSNotificationMessage. It acts only when the command's task id
 * equals this app's package name: it cancels through NotificationHelper, sends a 1030 stats
 * command through PushManager, then branches on the message's skip type. Skip types 1 to 4 queue a
 * follow-up runnable on TaskExecutor, unless case 4 rejects a foreign package first. The
 * Intent-building paths share putExtras to copy the message params into extras. Other skip types,
 * or a non-matching task id, only log.
 */
package app.push.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.channel.ChannelUtils;
import app.channel.Logger2;
import app.channel.NotificationHelper;
import app.channel.NotificationItemConverter;
import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.TaskExecutor;
import app.push.message.command.NotificationCommand;
import app.push.message.command.StatsCommand;

import com.gardalix.StringResolver;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

final class MessageActionTask extends Entry {
    MessageActionTask(PushCommand cmd) {
        super(cmd);
    }

    /**
     * Copies each entry with a non-null key into the intent's extras, mutating the intent and
     * returning it so the result can be chained or ignored. Null params, null entries and null
     * keys are skipped, while null values are still put. Example: {a=1, null=x} adds only the
     * extra a=1.
     */
    static Intent putExtras(Intent intent, Map<String, String> params) {
        if (!(params == null || params.entrySet() == null)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!(entry == null || entry.getKey() == null)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }

    @Override
    protected final void handleClick(PushCommand cmd) {
        // The cast requires a NotificationCommand; without an item there is nothing to act on, so
        // the method logs and returns.
        NotificationCommand msg = (NotificationCommand) cmd;
        InsideNotificationItem item = msg.getItem();
        if (item == null) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        UPSNotificationMessage tmpMessage = NotificationItemConverter.toUpsMessage(item);
        String taskIds = msg.getTaskId();
        String selfPackage = this.context.getPackageName();
        // isSelf is true only when the task id string equals this app's package name, and all
        // click handling below depends on it.
        boolean isSelf = selfPackage.equals(taskIds);
        if (isSelf) {
            NotificationHelper.cancel(this.context);
        }
        if (isSelf) {
            // The click is reported as a 1030 stats command before anything launches. Its params
            // hold the message id, the package name and, only when non-empty, the channel from
            // ChannelUtils.
            StatsCommand stats = new StatsCommand(1030L);
            HashMap<String, String> entries = new HashMap<>();
            entries.put(StringResolver.resolve(""), StringResolver.resolve(""));
            entries.put(StringResolver.resolve(""), String.valueOf(msg.getMsgId()));
            entries.put(StringResolver.resolve(""), this.context.getPackageName());
            String channel = ChannelUtils.getChannel(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(channel)) {
                entries.put(StringResolver.resolve(""), channel);
            }
            stats.setParams(entries);
            PushManager.getInstance().sendCommand(stats);
            Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(tmpMessage.getSkipType()).append(StringResolver.resolve("")).toString());
            Intent clickIntent;
            String skipContent;
            String pkgName;
            String pkgName2;
            // Every case returns, so the final log after this block runs only for non-self
            // commands.
            switch (tmpMessage.getSkipType()) {
                case 1:
                    // LaunchAppTask gets the message params on its own new thread, while
                    // NotificationClickTask2 goes to the shared executor.
                    new Thread(new LaunchAppTask(this, this.context, tmpMessage.getParams())).start();
                    TaskExecutor.execute(new NotificationClickTask2(this, tmpMessage));
                    return;
                case 2:
                    skipContent = tmpMessage.getSkipContent();
                    // Content that starts with neither accepted prefix is never parsed as a Uri;
                    // only the ClickRunnable follow-up is queued.
                    if (!(skipContent.startsWith(StringResolver.resolve("")) || skipContent.startsWith(StringResolver.resolve("")))) {
                        Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                        TaskExecutor.execute(new ClickRunnable(this, tmpMessage));
                        return;
                    }
                    Uri uri = Uri.parse(skipContent);
                    clickIntent = new Intent(StringResolver.resolve(""), uri);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when
                    // the context is not an Activity.
                    clickIntent.setFlags(268435456);
                    putExtras(clickIntent, tmpMessage.getParams());
                    // A failed launch is only logged, so ClickRunnable still runs afterwards.
                    try {
                        this.context.startActivity(clickIntent);
                    } catch (Exception e) {
                        Logger2.logVerbose(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(uri).toString());
                    }
                    TaskExecutor.execute(new ClickRunnable(this, tmpMessage));
                    return;
                case 3:
                    TaskExecutor.execute(new MessageClickTask(this, tmpMessage));
                    return;
                case 4:
                    skipContent = tmpMessage.getSkipContent();
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so skipContent is read as an intent:
                        // URI that can carry an action, package, component and extras.
                        clickIntent = Intent.parseUri(skipContent, 1);
                        // Only intents aimed at this app (or at no explicit package) are launched
                        pkgName = clickIntent.getPackage();
                        if (!TextUtils.isEmpty(pkgName) && !this.context.getPackageName().equals(pkgName)) {
                            Logger2.logVerbose(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(this.context.getPackageName()).append(StringResolver.resolve("")).append(clickIntent.getPackage()).toString());
                            return;
                        } else {
                            // The component's package is checked as well, because a URI can name a
                            // component without setting a package; a foreign one returns before
                            // any follow-up task.
                            pkgName2 = clickIntent.getComponent() == null ? null : clickIntent.getComponent().getPackageName();
                            if (!TextUtils.isEmpty(pkgName2) && !this.context.getPackageName().equals(pkgName2)) {
                                Logger2.logVerbose(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(this.context.getPackageName()).append(StringResolver.resolve("")).append(clickIntent.getPackage()).toString());
                                return;
                            }
                            // Pinning the package keeps resolution inside this app even when the
                            // URI named no package.
                            clickIntent.setPackage(this.context.getPackageName());
                            clickIntent.addFlags(268435456);
                            putExtras(clickIntent, tmpMessage.getParams());
                            this.context.startActivity(clickIntent);
                        }
                    } catch (Exception e2) {
                        // Parse or launch failures are logged and fall through, so
                        // NotificationClickTask is still queued.
                        Logger2.logInfoThrowable(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(skipContent).toString(), e2);
                    }
                    TaskExecutor.execute(new NotificationClickTask(this, tmpMessage));
                    return;
                default:
                    // Unknown skip types are logged and get no follow-up runnable at all.
                    Logger2.logVerbose(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(tmpMessage.getSkipType()).toString());
                    return;
            }
        }
        Logger2.logVerbose(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(tmpMessage).append(StringResolver.resolve("")).append(isSelf).toString());
    }
}
