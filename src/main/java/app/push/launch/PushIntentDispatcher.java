/*
 * Delivers a push command to another app's package, choosing among service binding, a started
 * service, a proxy activity and a broadcast. dispatch first tries a ServiceConnector request when
 * the connector's version check allows it. If that fails or is skipped, it builds an explicit
 * intent and hands it to startTarget. sendToPackage instead checks that the package has a matching
 * broadcast receiver before building its intent. startTarget picks the delivery route from the
 * registration id, vendor checks and a manifest meta value. It falls back to broadcasting the
 * intent when a start fails.
 */
package app.push.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.sdk.LinkProxyClientActivity;
import com.vivo.push.sdk.service.LinkProxyActivity;

import java.util.List;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;
import app.push.message.ServiceConnector;
import app.push.cache.ProviderFactory;
import app.push.cache.PushIdProvider;
import app.channel.ChannelUtils;
import app.channel.Logger2;
import app.channel.PushAppResolver;
import app.channel.RomDetector;

public final class PushIntentDispatcher {
    public static void dispatch(Context context, String target, PushCommand command) {
        boolean isForeground = command.isFlag();
        // The command's flag picks which connector instance is looked up, and later which class
        // name the intent targets.
        String prefix = isForeground ? "" : "";
        ServiceConnector connector = ServiceConnector.getInstance(context, StringResolver.resolve(prefix));

        // checkVersion decides whether the bound-service route is attempted before the intent
        // route.
        boolean useServiceBinding = connector.checkVersion();

        // A command with no target is stamped with the caller's own package, so the payload and
        // intent always carry a sender.
        if (TextUtils.isEmpty(command.getTarget())) {
            command.setTarget(context.getPackageName());
        }

        String blockedPkg = StringResolver.resolve("");
        // Binding is skipped when the caller itself is the excluded package, even if the version
        // check passed.
        if (useServiceBinding && !blockedPkg.equals(context.getPackageName())) {
            IntentPayload payload = new IntentPayload(command.getTarget(), target, new Bundle());
            command.setPayload(payload);
            // A successful request ends the dispatch; a failed one is logged and falls through to
            // the intent route below.
            if (connector.sendRequest(payload.getExtras())) {
                return;
            }
            Logger2.logInfo(StringResolver.resolve(""), StringResolver.resolve(""));
            Logger2.initLogger(context, StringResolver.resolve(""));
        }

        Intent intent = new Intent(StringResolver.resolve(""));
        intent.setPackage(target);
        String className = isForeground ? "" : "";
        intent.setClassName(target, StringResolver.resolve(className));
        command.setIntent(intent);

        try {
            // Any failure from startTarget is logged and swallowed, so dispatch never throws to
            // its caller.
            startTarget(context, intent, false);
        } catch (Exception e) {
            Logger2.logInfoThrowable(
                    StringResolver.resolve(""),
                    StringResolver.resolve(""),
                    e
            );
        }
    }

    /**
     * Sends intent to its package. preferActivity only chooses which proxy activity receives it
     * when the activity route is taken.
     */
    private static void startTarget(Context context, Intent intent, boolean preferActivity) throws Exception {
        if (context == null) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            throw new Exception(StringResolver.resolve(""));
        }

        String pkg = intent.getPackage();
        // Intents for the caller's own package keep useService true and always go straight to
        // startService.
        boolean isSelf = context.getPackageName().equals(pkg);
        boolean useService = true;

        // Other packages are reached either directly through the service or through the proxy activity
        if (!isSelf) {
            PushIdProvider provider = ProviderFactory.getInstance().getProvider(context);
            String regId = null;

            if (provider != null) {
                regId = provider.getRegId();
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            } else {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            // Because && binds tighter than ||, a registration id outside the first excluded value
            // forces the service route when it equals the second value, when the vendor check
            // passes and the package is a system app, or when the vendor matches outright.
            boolean forceService = !StringResolver.resolve("").equals(regId) &&
                    (StringResolver.resolve("").equals(regId) ||
                            RomDetector.isVendorMatchOrPrefix() && ChannelUtils.hasSystemApp(context, pkg) || RomDetector.isVendorMatch());

            useService = forceService;

            if (!forceService) {
                long metaLong = ChannelUtils.getMetaLong(context, pkg);
                // Values in 100 to 199 lose 100, and others with an odd thousands digit lose 1000.
                // So 120 gives 20 and uses the service, 1030 gives 30 and uses the service, while
                // 180 gives 80 and 2030 stays 2030, so both go to the activity.
                long adjusted = (metaLong < 100L || metaLong >= 200L) ? (
                        (metaLong / 1000L % 2L == 1L) ? metaLong - 1000L : metaLong
                ) : metaLong - 100L;
                useService = adjusted < 50L;
            }
        }

        if (useService) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                Logger2.logInfoThrowable(
                        StringResolver.resolve(""),
                        StringResolver.resolve(""), e);
                // Clearing the component turns the failed service intent into a broadcast that is
                // limited only by its package.
                intent.setComponent(null);
                context.sendBroadcast(intent);
            }
        } else {
            try {
                Intent activityIntent = new Intent();
                activityIntent.setComponent(preferActivity
                        ? new ComponentName(pkg, LinkProxyClientActivity.class.getName())
                        : new ComponentName(pkg, LinkProxyActivity.class.getName()));
                // 402653184 is 0x18000000, that is FLAG_ACTIVITY_NEW_TASK with
                // FLAG_ACTIVITY_MULTIPLE_TASK; NEW_TASK is required when the context is not an
                // activity.
                activityIntent.addFlags(402653184);
                // The original intent rides inside the proxy activity's intent as an extra, so the
                // proxy can forward it.
                activityIntent.putExtra(StringResolver.resolve(""), intent);
                context.startActivity(activityIntent);
            } catch (Exception e) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
                // If the proxy activity cannot start, delivery retries as a service and then as a
                // broadcast, the same chain as the service route.
                try {
                    context.startService(intent);
                } catch (Exception ex) {
                    Logger2.logInfoThrowable(
                            StringResolver.resolve(""),
                            StringResolver.resolve(""),
                            ex);
                    intent.setComponent(null);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Every failure, including an empty package or a missing receiver, is thrown inside the try
     * and ends as one logged message; nothing reaches the caller.
     */
    public static void sendToPackage(Context context, PushCommand cmd, String pkg) {
        try {
            boolean isProxy = PushAppResolver.isServicePackage(context, pkg);
            String action = StringResolver.resolve(isProxy ? "" : "");

            if (TextUtils.isEmpty(pkg)) {
                Logger2.initLogger(context, StringResolver.resolve(""));
                throw new Exception(StringResolver.resolve(""));
            }

            // A package with no receiver for the chosen action is rejected before any intent is
            // built or started.
            if (!isReceiverRegistered(context, action, pkg)) {
                throw new Exception(StringResolver.resolve(""));
            }

            if (TextUtils.isEmpty(cmd.getTarget())) {
                cmd.setTarget(context.getPackageName());
            }

            Intent intent = new Intent();
            intent.setFlags(1048576);
            // The action is set only when it resolves to something non-empty, so the intent can
            // also rely on its explicit class alone.
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            intent.setPackage(pkg);
            String className = isProxy ? "" : "";
            intent.setClassName(pkg, StringResolver.resolve(className));
            // The command writes its own data into the intent before the fixed extra is added and
            // the intent is sent.
            cmd.applyIntent(intent);
            intent.putExtra(StringResolver.resolve(""), StringResolver.resolve(""));
            // A service package asks startTarget for the client proxy activity, and any other
            // package asks for the default proxy activity.
            startTarget(context, intent, isProxy);
        } catch (Exception e) {
            String tag = StringResolver.resolve("");
            String msg = StringResolver.resolve("");

            Logger2.logInfoThrowable(tag, msg, e);
        }
    }

    private static boolean isReceiverRegistered(Context context, String action, String pkg) {
        Intent intent = new Intent(action);
        intent.setPackage(pkg);
        try {
            // 576 is GET_SIGNATURES (64) plus MATCH_DISABLED_COMPONENTS (512), so a disabled
            // receiver still counts as registered.
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (receivers != null && receivers.size() > 0) {
                return true;
            } else {
                Logger2.logInfo(StringResolver.resolve(""), StringResolver.resolve("") + action + StringResolver.resolve("") + pkg);
                return false;
            }
        } catch (Exception e) {
            Logger2.logInfo(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
    }
}
