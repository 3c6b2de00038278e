package app.push.message.command;

import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.InsideNotificationItem;

import app.channel.NotificationItemConverter;
import app.push.message.IntentPayload;
import app.push.message.PushCommand;

/** Click on a shown notification: the package that showed it, the message id and the notification. */
public final class NotificationCommand extends PushCommand {
    private String packageName;
    private long msgId = -1;
    private InsideNotificationItem item;

    public NotificationCommand() {
        super(5);
    }

    public NotificationCommand(String packageName, long msgId, InsideNotificationItem item) {
        this();
        this.packageName = packageName;
        this.msgId = msgId;
        this.item = item;
    }

    /** Writes the click into the Intent that the notification sends back to the app. */
    public final void process(Intent intent) {
        applyIntent(intent);
    }

    public final String getTaskId() {
        return packageName;
    }

    public final long getMsgId() {
        return msgId;
    }

    public final InsideNotificationItem getItem() {
        return item;
    }

    @Override
    protected final void writeFields(IntentPayload intentPayload) {
        intentPayload.setString(StringResolver.resolve(""), packageName);
        intentPayload.setLong(StringResolver.resolve(""), msgId);
        if (item != null) {
            intentPayload.setString(StringResolver.resolve(""), NotificationItemConverter.toJsonString(item));
        }
    }

    @Override
    protected final void readFields(IntentPayload intentPayload) {
        packageName = intentPayload.getString(StringResolver.resolve(""));
        msgId = intentPayload.getLong(StringResolver.resolve(""), -1L);
        String data = intentPayload.getString(StringResolver.resolve(""));
        if (!TextUtils.isEmpty(data)) {
            item = NotificationItemConverter.parseItem(data);
            if (item != null) {
                item.setMsgId(msgId);
            }
        }
    }
}
