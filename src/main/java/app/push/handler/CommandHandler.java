/*
 * Handles a command that carries an expire time. When push is enabled and isValid rejects the
 * message against the channel public key, it sends a stats command with code 1021 holding the
 * request code and stops. Otherwise it dismisses the notification whose id is the expire time,
 * reports code 1031 if that succeeds, and only logs if it fails.
 */
package app.push.handler;

import android.text.TextUtils;

import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.channel.ChannelUtils;
import app.channel.Logger2;
import app.channel.NotificationHelper;
import app.channel.ReportSubmitter;
import app.push.message.command.ExpiringMessage;
import app.push.message.command.StatsCommand;

import java.util.HashMap;

final class CommandHandler extends Entry {

    CommandHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void processCommand(PushCommand pushCommand) {
        // Any command that is not an ExpiringMessage throws ClassCastException here.
        ExpiringMessage message = (ExpiringMessage) pushCommand;
        // A message that fails the check is only reported, not shown or dismissed
        if (PushManager.getInstance().isEnabled() && !isValid(ChannelUtils.getPublicKey(context), message.getExpireTimeText(), message.getExpireMillis())) {
            Logger2.logDebug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
            StatsCommand statsCommand = new StatsCommand(1021L);
            HashMap<String, String> extras = new HashMap<>();
            extras.put(com.gardalix.StringResolver.resolve(""), String.valueOf(message.getRequestCode()));
            String channelId = ChannelUtils.getChannel(context, context.getPackageName());
            // The channel id is added only when the lookup returns a non-empty value; otherwise
            // the stats extras hold just the request code.
            if (!TextUtils.isEmpty(channelId)) {
                extras.put(com.gardalix.StringResolver.resolve(""), channelId);
            }
            statsCommand.setParams(extras);
            PushManager.getInstance().handleMessage(statsCommand);
            return;
        }
        // The expire time is narrowed to int to serve as the notification id, so values past int
        // range wrap, e.g. 4294967297 becomes 1.
        boolean result = NotificationHelper.dismissById(context, (int) message.getExpireTime());
        Logger2.logDebug(com.gardalix.StringResolver.resolve(""), new StringBuilder(com.gardalix.StringResolver.resolve("")).append(message.getExpireTime()).append(com.gardalix.StringResolver.resolve("")).append(result).toString());
        // Only a successful dismissal is reported, with event code 1031; a failed one is just
        // logged.
        if (result) {
            Logger2.configureLogger(context, new StringBuilder(com.gardalix.StringResolver.resolve("")).append(message.getExpireTime()).toString());
            ReportSubmitter.submitReport(context, message.getExpireTime(), 1031L);
            return;
        }
        Logger2.logDebug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + message.getExpireTime());
        Logger2.initLogger(context, com.gardalix.StringResolver.resolve("") + message.getExpireTime());
    }
}
