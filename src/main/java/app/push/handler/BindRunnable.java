/*
 * Delivers a bind result to the owning handler's listener when run: it reports the registration id
 * first, but only if the id is non-empty. It then always reports the app id and key taken from the
 * command.
 */
package app.push.handler;

import android.text.TextUtils;

import app.push.message.command.AppInfoCommand;

final class BindRunnable implements Runnable {
    final ReceivedMessageHandler owner;
    final String regId;
    final AppInfoCommand bindCommand;

    BindRunnable(ReceivedMessageHandler handler, String regId, AppInfoCommand command) {
        this.owner = handler;
        this.regId = regId;
        this.bindCommand = command;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.regId)) {
            this.owner.listener.onReceiveRegId(this.owner.context, this.regId);
        }
        this.owner.listener.onBind(this.owner.context, this.bindCommand.getAppId(), this.bindCommand.getAppKey());
    }
}
