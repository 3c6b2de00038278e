/*
 * Handles one incoming PushCommand. It first runs side effects chosen by command type, then
 * resolves an info object for the context and hands the command to PushIntentDispatcher under that
 * object's package name. Types 2002 to 2005 may stop early on a quota callback. Types 2009 and
 * 2011 set Logger2's debug flag from LocalConfigManager. Type 0 disables the app's matched service
 * and activity.
 */
package app.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.cache.LocalConfigManager;
import app.channel.Logger2;
import app.channel.PrefsCache;
import app.channel.PushAppResolver;
import app.channel.QuotaChecker;
import app.push.message.command.CodeCommand;
import app.push.message.command.EmptyMessage;
import app.push.message.command.MessageCommand;
import app.push.launch.PushIntentDispatcher;

import com.gardalix.StringResolver;
import com.vivo.push.model.b;

import java.util.List;

final class ComponentTask extends BaseFileSettingsStore {
    ComponentTask(PushCommand command) {
        super(command);
    }

    @Override
    protected final void execute(PushCommand command) {
        Context context = this.context;
        // Every later lookup needs the context, so a missing one ends handling after a log line.
        if (context == null) {
            Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(command).append(StringResolver.resolve("")).toString());
            return;
        }
        if (command == null) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // Resolved once at the start because the 2002–2005 branch and the final dispatch both read
        // it. A null result only ends the method after the type-specific side effects below have
        // run.
        b info = PushAppResolver.findBestInfo(context);
        int code = command.getCommandType();
        if (code != 0) {
            if (code != 2009) {
                if (code != 2011) {
                    switch (code) {
                        case 2002:
                        case 2003:
                        case 2004:
                        case 2005:
                            // The quota is checked only when info exists and info.c() is false. A
                            // nonzero quota becomes the callback code and stops before dispatch.
                            // For example, type 2004 with quota 0 falls through to
                            // PushIntentDispatcher.
                            if (info != null && !info.c()) {
                                MessageCommand messageCommand = (MessageCommand) command;
                                int quota = QuotaChecker.checkDailyQuota(messageCommand);
                                if (quota != 0) {
                                    PushManager.getInstance().notifyCallbackNoArgs(messageCommand.getTitle(), quota);
                                    return;
                                }
                                break;
                            }
                            // Reached when info is null or info.c() is true. After reporting 1005,
                            // execution continues to the null check or the 1004 path below.
                            PushManager.getInstance().notifyCallbackNoArgs(((MessageCommand) command).getTitle(), 1005);
                            break;
                        default:
                            break;
                    }
                } else {
                    // For type 2011, the debug flag takes the result of isSubscribeFlag for the
                    // command's code.
                    Logger2.setDebugEnabled(LocalConfigManager.getInstance(this.context).isSubscribeFlag(((CodeCommand) command).getCode()));
                }
            } else {
                // For type 2009, storage is flushed and two preference caches are cleared only
                // when the flag ends up true. The subscribe cache is also cleared when push is
                // unsupported.
                Logger2.setDebugEnabled(LocalConfigManager.getInstance(this.context).isSubscribeAllowed());
                if (Logger2.isDebugEnabled()) {
                    PushManager.getInstance().flushStorage();
                    PrefsCache cache = new PrefsCache();
                    cache.init(this.context, StringResolver.resolve(""));
                    cache.clear2();
                    PrefsCache cache1 = new PrefsCache();
                    cache1.init(this.context, StringResolver.resolve(""));
                    cache1.clear2();
                    if (!PushManager.getInstance().isPushSupported()) {
                        LocalConfigManager.getInstance(this.context).clearSubscribeCache();
                    }
                }
            }
        } else if (PushManager.getInstance().isPushSupported()) {
            // Disable the app's own service and activity components if they are still enabled
            Context context1 = this.context;
            Intent intent = new Intent();
            intent.setPackage(context1.getPackageName());
            intent.setClassName(context1.getPackageName(), StringResolver.resolve(""));
            // Flag 128 is GET_META_DATA, and only the first match is used. State 2 (disabled) with
            // flag 1 (DONT_KILL_APP) is written only when the component is not already disabled.
            List<ResolveInfo> list = context1.getPackageManager().queryIntentServices(intent, 128);
            if (list != null && list.size() > 0) {
                PackageManager packageManager = context1.getPackageManager();
                ComponentName name = new ComponentName(context1, list.get(0).serviceInfo.name);
                if (packageManager.getComponentEnabledSetting(name) != 2) {
                    packageManager.setComponentEnabledSetting(name, 2, 1);
                }
            } else {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            Context context2 = this.context;
            Intent intent1 = new Intent();
            intent1.setPackage(context2.getPackageName());
            intent1.setClassName(context2.getPackageName(), StringResolver.resolve(""));
            // The same check is applied to the matching activity. A null or empty result is only
            // logged.
            List<ResolveInfo> list1 = context2.getPackageManager().queryIntentActivities(intent1, 128);
            if (list1 != null && list1.size() > 0) {
                PackageManager packageManager = context2.getPackageManager();
                ComponentName name = new ComponentName(context2, list1.get(0).activityInfo.name);
                if (packageManager.getComponentEnabledSetting(name) != 2) {
                    packageManager.setComponentEnabledSetting(name, 2, 1);
                }
            } else {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        // Any command that has not returned yet stops here when no info was found.
        if (info == null) {
            Logger2.logDebug(StringResolver.resolve(""),
                    new StringBuilder(StringResolver.resolve("")).append(command).append(StringResolver.resolve("")).toString());
            return;
        }
        String packageName = info.a();
        // The original command's title is reported with 1004 before the command is swapped, so an
        // EmptyMessage is what gets dispatched to packageName.
        if (info.c()) {
            PushManager.getInstance().notifyCallbackNoArgs(((MessageCommand) command).getTitle(), 1004);
            command = new EmptyMessage();
            Logger2.logDebug(StringResolver.resolve(""),
                    new StringBuilder(StringResolver.resolve("")).append(command).append(StringResolver.resolve("")).toString());
        }
        PushIntentDispatcher.dispatch(this.context, packageName, command);
    }
}
