/*
 * Reports an app-info command to PushManager, then hands the binding to the TaskExecutor as a
 * BindRunnable carrying this handler, the package name and the command.
 */
package app.push.handler;

import android.text.TextUtils;

import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.TaskExecutor;
import app.push.message.command.AppInfoCommand;

final class ReceivedMessageHandler extends Entry {

    ReceivedMessageHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void processCommand(PushCommand command) {
        AppInfoCommand msg = (AppInfoCommand) command;
        String pkgName =msg.getPkgName();
        PushManager.getInstance().sendAppInfo(msg.getToken(),msg.getAppId(),pkgName);
        // With no token but a known package name, the package name is passed to setRegId.
        if (TextUtils.isEmpty(msg.getToken()) && !TextUtils.isEmpty(pkgName)) {

            PushManager.getInstance().setRegId(pkgName);

        }
        TaskExecutor.process(new BindRunnable(this, pkgName, msg));
    }


}
