/*
 * Handles intents that carry a MessageV3 parcelable. canHandle accepts an intent only when both
 * its action and the value from getIntentType match resolved strings. parseIntent then reads the
 * message. The Object-typed hooks inherited from NotificationHandler cast their argument to
 * MessageV3 and forward it to the typed methods below. Receipt is logged through LogSender, the
 * display state is fixed at zero, and showing a message hands it to the listener before running
 * the click hook, which here only writes a debug log.
 */
package com.meizu.cloud.pushsdk.handler.impl.message;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.archive.NotificationHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.LogSender;

public class MessageHandler extends NotificationHandler
{
    public MessageHandler(Context context, BaseHandler baseHandler) {
        super(context, baseHandler);
    }

    @Override
    public int getTypeFlag()
    {
        // 0x2000 is a single bit that differs from the status handlers' flags (0x100, 0x200,
        // 0x400, 0x800, 0x1000, 0x4000), so each handler type has its own bit.
        return 0x2000;
    }

    @Override
    protected int computeDisplayState(MessageV3 messageV3)
    {
        // Returns 0 for every message, whatever its content.
        return 0;
    }

    @Override
    protected MessageV3 parseMessage(Intent intent)
    {
        // getParcelableExtra returns null when the extra is absent, so the parsed message can be
        // null.
        return intent.getParcelableExtra(StringResolver.resolve(""));
    }

    @Override
    protected void reportReceived(MessageV3 messageV3)
    {
        // Five fields are read from the message and passed to LogSender: upload package, device
        // ID, task ID, sequence ID and push timestamp.
        LogSender.sendMessageLog(getContext(), messageV3.getUploadDataPackageName(),
                messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
    }

    @Override
    protected void showNotification(MessageV3 messageV3, NotificationListener notificationListener)
    {
        // With no listener, nothing is shown and the click hook is not run either.
        if(notificationListener != null)
        {
            notificationListener.show(messageV3);
            // goes through the Object overload so its overrides apply
            reportClicked((Object) messageV3);
        }
    }

    @Override
    protected void reportClicked(MessageV3 messageV3)
    {
        DebugLogger.e(StringResolver.resolve(""),
                StringResolver.resolve(""));
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        return StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent));
    }

    @Override
    protected Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    protected int getDisplayState(Object o)
    {
        // The cast matches parseIntent, which here returns only what parseMessage yields.
        return computeDisplayState((MessageV3) o);
    }

    @Override
    protected void reportReceived(Object o) {
        reportReceived((MessageV3) o);
    }

    @Override
    protected void reportClicked(Object o) {
        reportClicked((MessageV3)o);
    }
}
