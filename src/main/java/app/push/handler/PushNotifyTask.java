/*
 * Decides whether an incoming notification command ends up shown to the user. If the package has
 * no push receiver, it reports code 2101 and stops. Otherwise it first sends the message id to
 * PushManager as a TextCommand. If the app is allowed, it then checks the signature and, on API 24
 * and later, whether notifications are enabled. When both pass, it hands the item to
 * NotificationArrivedRunnable on the executor. A missing item is reported with code 1027, and a
 * disallowed app with code 1020. Each StatsCommand rejection carries the message id and, when
 * known, the channel.
 */
package app.push.handler;

import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.InsideNotificationItem;

import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.TaskExecutor;
import app.push.cache.LocalConfigManager;
import app.push.message.command.NotificationItemCommand;
import app.push.message.command.StatsCommand;
import app.push.message.command.TextCommand;
import app.channel.ChannelUtils;
import app.channel.Logger2;
import app.channel.PushAppResolver;
import app.channel.ReportSubmitter;

import java.util.HashMap;

final class PushNotifyTask extends Entry {
    PushNotifyTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override // app.push.sdk.handler.Entry
    protected final void process(PushCommand pushCommand) {
        // The flag is read before any branching because it is logged later and decides the main
        // branch.
        boolean isAppAllowed = LocalConfigManager.getInstance(this.context).isAppAllowed();
        NotificationItemCommand notificationItemCommand = (NotificationItemCommand) pushCommand;
        // No receiver for push messages in this package: report and drop the message
        if (!PushAppResolver.hasReceiverPackage(this.context, this.context.getPackageName())) {
            // Code 2101 marks a package without a receiver.
            StatsCommand statsCommand = new StatsCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringResolver.resolve(""), String.valueOf(notificationItemCommand.getMsgId()));
            String channel = ChannelUtils.getChannel(this.context, this.context.getPackageName());
            // The channel entry is added only when non-empty, so the map holds either one or two
            // entries.
            if (!TextUtils.isEmpty(channel)) {
                hashMap.put(StringResolver.resolve(""), channel);
            }
            statsCommand.setParams(hashMap);
            PushManager.getInstance().handleMessage(statsCommand);
            return;
        }
        // This runs before the allow and signature checks, so it is sent even for messages that
        // are rejected later.
        PushManager.getInstance().handleMessage(new TextCommand(String.valueOf(notificationItemCommand.getMsgId())));
        Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + this.context.getPackageName() + StringResolver.resolve("") + isAppAllowed);
        if (isAppAllowed) {
            // Reject messages whose signature does not match the stored public key
            if (PushManager.getInstance().isEnabled() && !verifySignature(ChannelUtils.getPublicKey(this.context), notificationItemCommand.getPayload(), notificationItemCommand.getTaskId())) {
                // Code 1021 reports a failed signature check, with the same parameters as the
                // other rejections.
                StatsCommand statsCommand2 = new StatsCommand(1021L);
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put(StringResolver.resolve(""), String.valueOf(notificationItemCommand.getMsgId()));
                String channel2 = ChannelUtils.getChannel(this.context, this.context.getPackageName());
                if (!TextUtils.isEmpty(channel2)) {
                    hashMap2.put(StringResolver.resolve(""), channel2);
                }
                statsCommand2.setParams(hashMap2);
                PushManager.getInstance().handleMessage(statsCommand2);
                return;
            }
            // areNotificationsEnabled exists only from API 24, so older devices skip this check
            // and go straight to the item.
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(StringResolver.resolve(""));
                // Notifications are disabled for this app by the user
                if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
                    Logger2.logInfo(StringResolver.resolve(""), StringResolver.resolve("") + this.context.getPackageName() + StringResolver.resolve(""));
                    Logger2.configureLogger(this.context, StringResolver.resolve(""));
                    // Code 2104 reports that the user has disabled notifications for this app.
                    StatsCommand statsCommand3 = new StatsCommand(2104L);
                    HashMap<String, String> hashMap3 = new HashMap<>();
                    hashMap3.put(StringResolver.resolve(""), String.valueOf(notificationItemCommand.getMsgId()));
                    String channel3 = ChannelUtils.getChannel(this.context, this.context.getPackageName());
                    if (!TextUtils.isEmpty(channel3)) {
                        hashMap3.put(StringResolver.resolve(""), channel3);
                    }
                    statsCommand3.setParams(hashMap3);
                    PushManager.getInstance().handleMessage(statsCommand3);
                    return;
                }
            }
            InsideNotificationItem item = notificationItemCommand.getItem();
            if (item != null) {
                int targetType = item.getTargetType();
                String tragetContent = item.getTragetContent();
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + targetType + StringResolver.resolve("") + tragetContent);
                // The display work is queued on the executor, and process returns without waiting
                // for it.
                TaskExecutor.execute(new NotificationArrivedRunnable(this, item, notificationItemCommand));
                return;
            }
            // With no item there is nothing to display, so the message is only logged and reported
            // through ReportSubmitter with code 1027 instead of a StatsCommand.
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            Logger2.initLogger(this.context, StringResolver.resolve("") + notificationItemCommand.getMsgId());
            ReportSubmitter.submitReport(this.context, notificationItemCommand.getMsgId(), 1027L);
            return;
        }
        // This is reached only when the app is not allowed, and the drop is reported as code 1020.
        StatsCommand statsCommand4 = new StatsCommand(1020L);
        HashMap<String, String> hashMap4 = new HashMap<>();
        hashMap4.put(StringResolver.resolve(""), String.valueOf(notificationItemCommand.getMsgId()));
        String channel4 = ChannelUtils.getChannel(this.context, this.context.getPackageName());
        if (!TextUtils.isEmpty(channel4)) {
            hashMap4.put(StringResolver.resolve(""), channel4);
        }
        statsCommand4.setParams(hashMap4);
        PushManager.getInstance().handleMessage(statsCommand4);
    }
}
