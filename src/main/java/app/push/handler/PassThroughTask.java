/*
 * Processes a pass-through payload command by first sending an acknowledgement text command that
 * carries the page key, then applying two gates before delivery. A disallowed app is reported as a
 * stats command and dropped. When push is enabled, a payload whose signature fails against the
 * channel public key is handled the same way. Otherwise a non-null payload is handed to the
 * listener through the task executor.
 */
package app.push.handler;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.UnvarnishedMessage;

import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.TaskExecutor;
import app.push.cache.LocalConfigManager;
import app.channel.ChannelUtils;
import app.channel.Logger2;
import app.push.message.command.PayloadMessage;
import app.push.message.command.StatsCommand;
import app.push.message.command.TextCommand;

import java.util.HashMap;

final class PassThroughTask extends Entry {

    PassThroughTask(PushCommand msg) {
        super(msg);
    }

    @Override
    protected final void process(PushCommand msg) {
        PayloadMessage message = (PayloadMessage) msg;
        // The acknowledgement is sent before any check, so even messages dropped below are still
        // acknowledged.
        TextCommand cmd = new TextCommand(String.valueOf(message.getPageKey()));
        PushManager.getInstance().sendCommand(cmd);
        // Drop and report the message when the app is not allowed
        if (!LocalConfigManager.getInstance(context).isAppAllowed()) {
            String tag = StringResolver.resolve("");
            Logger2.logDebug(tag, new StringBuilder(StringResolver.resolve("")).append(msg).append(StringResolver.resolve("")).toString());

            // Code 1020 marks the disallowed-app drop and 1021 the signature failure; both reports
            // carry the page key and add the channel only when it is non-empty.
            StatsCommand stat = new StatsCommand(1020L);
            HashMap<String, String> arrayMap = new HashMap<>();
            arrayMap.put(StringResolver.resolve(""), String.valueOf(message.getPageKey()));
            String channel = ChannelUtils.getChannel(context, context.getPackageName());
            if(!TextUtils.isEmpty(channel)) {
                arrayMap.put(StringResolver.resolve(""), channel);
            }
            stat.setParams(arrayMap);
            PushManager.getInstance().sendCommand(stat);
            return;
        }
        // Drop and report the message when its signature does not verify
        if (PushManager.getInstance().isEnabled()) {
            boolean canProcess = verifySignature(ChannelUtils.getPublicKey(context), message.getPayloadJson(), message.getSignature());
            if (!canProcess) {
                StatsCommand statsCommand = new StatsCommand(1021L);
                HashMap<String, String> arrayMap = new HashMap<>();
                arrayMap.put(StringResolver.resolve(""), String.valueOf(message.getPageKey()));
                String channel = ChannelUtils.getChannel(context, context.getPackageName());
                if(!TextUtils.isEmpty(channel)) {
                    arrayMap.put(StringResolver.resolve(""), channel);
                }
                statsCommand.setParams(arrayMap);
                PushManager.getInstance().sendCommand(statsCommand);
                return;
            }
        }

        // A null payload is only logged, with no stats report sent.
        UnvarnishedMessage umsg = message.getPayload();
        if(umsg != null) {
            int targetType = umsg.getTargetType();
            String target = umsg.getTragetContent();
            Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve(""))
                        .append(targetType).append(StringResolver.resolve("")).append(target).toString());
            // Delivery runs off this thread, and the runnable reads the listener and context from
            // this task at that time.
            TaskExecutor.execute(new TransmissionRunnable(this, umsg));
        }else {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }
}
