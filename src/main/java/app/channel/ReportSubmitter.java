package app.channel;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.util.HashMap;

import app.push.message.PushManager;
import app.push.message.command.StatsCommand;

/** Reports an event code about a message (e.g. 1027 no notification, 1031 dismissed) to the push service. */
public final class ReportSubmitter {
    private ReportSubmitter() {
    }

    public static void submitReport(Context context, long msgId, long code) {
        StatsCommand statsCommand = new StatsCommand(code);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringResolver.resolve(""), String.valueOf(msgId));
        String channel = ChannelUtils.getChannel(context, context.getPackageName());
        if (!TextUtils.isEmpty(channel)) {
            params.put(StringResolver.resolve(""), channel);
        }
        statsCommand.setParams(params);
        PushManager.getInstance().handleMessage(statsCommand);
    }
}
