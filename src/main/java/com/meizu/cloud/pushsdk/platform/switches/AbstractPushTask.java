/*
 * Runs one push-platform request, either by sending intents to a push service found on the device
 * or, when none is usable, by producing a status inside this process. start runs execute on the
 * executor when one is set and inline otherwise. execute checks isParamValid, then
 * isServiceAvailable, which through resolveServiceName records servicePackage for sendIntent and
 * isRemotePackageChanged to read later. Failure statuses go through onStatusFailed to sendStatus,
 * and the result is false only when the final status is non-null and carries a fatal code.
 */
package com.meizu.cloud.pushsdk.platform.switches;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.client.PushClient;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class AbstractPushTask<T extends BasicPushStatus> {
    /**
     * Filled lazily by getDeviceId; volatile so a value written on an executor thread is visible
     * to other threads.
     */
    protected volatile String deviceId;
    protected ScheduledExecutorService executor;
    /**
     * Written only by resolveServiceName and never cleared, so a package found by an earlier
     * lookup stays in place when a later lookup finds nothing.
     */
    private String servicePackage = null;
    protected boolean enabled = true;
    /**
     * Both this and enabled must be true for the service path; this flag alone also gates
     * isRemotePackageChanged.
     */
    protected boolean intentEnabled = true;
    protected PushClient listener;
    // the names the switch tasks use for the client and the app id
    protected PushClient pushClient;
    protected String platformAppId;
    protected String appId;
    protected String pushId;
    protected Context context;
    protected String serviceAction;

    /**
     * appId and listener are each stored under two field names so that subclasses using either
     * name see the same value.
     */
    public AbstractPushTask(Context context, String serviceAction, String appId, PushClient listener, ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.serviceAction = serviceAction;
        this.appId = appId;
        this.platformAppId = appId;
        this.listener = listener;
        this.pushClient = listener;
    }

    /**
     * Fatal codes are 201 to 599, 1001 to 1999, or exactly 0: a code of "404" makes execute return
     * false, while "200" keeps it true.
     */
    private boolean isFatalStatus(T status) {
        int code = Integer.valueOf(status.getCode());
        return (code > 200 && code < 600)
                || (code > 1000 && code < 2000)
                || (code == 0);
    }

    /**
     * Inclusive range, so 110000 and 200000 both count, as does 150000.
     */
    private boolean isRetryableCode(int code) {
        return code >= 110000 && code <= 200000;
    }

    private boolean isRemotePackageChanged() {
        // False whenever intentEnabled is off, and also when servicePackage is still null, because
        // equals on null gives false and the negation... rather, a null servicePackage never
        // equals the package name, so it counts as changed.
        return intentEnabled && !context.getPackageName().equals(servicePackage);
    }

    public boolean execute() {
        boolean result = true;
        BasicPushStatus status;
        // Invalid parameters report the subclass error status, and the fatal check at the end
        // still decides the return value.
        if (!isParamValid()) {
            DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve(""));
            status = createErrorStatus();
            onStatusFailed((T) status);
        } else if (isServiceAvailable()) {
            DebugLogger.i(StringResolver.resolve(""), StringResolver.resolve(""));
            // Platform types other than 2 and 32 first get a local answer; a non-null answer is
            // reported as a failure, but the intents below are still sent.
            if (!isIntentPlatform()) {
                status = applyLocally();
                if (status != null) {
                    DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + status);
                    onStatusFailed((T) status);
                }
            } else {
                status = null;
            }
            // A null base intent or a null array means there is nothing of that kind to send.
            Intent baseIntent = createBaseIntent();
            if (baseIntent != null) {
                sendIntent(baseIntent);
            }
            Intent[] extraIntents = createExtraIntents();
            if (extraIntents != null) {
                DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + extraIntents.length);
                for (Intent intent2 : extraIntents) {
                    sendIntent(intent2);
                }
            }
            // Sent on every service-path run, after all intents, to this app's own package.
            MzSystemUtils.sendMessageFromBroadcast(context, new Intent(StringResolver.resolve("")), null, context.getPackageName());
        } else {
            status = dispatchNotification();
            DebugLogger.i(StringResolver.resolve(""), StringResolver.resolve("") + status);
            if (status != null) {
                // On an intent platform this one code ends the run with true at once, skipping the
                // fatal check.
                if (isIntentPlatform() && StringResolver.resolve("").equals(status.getCode())) {
                    return true;
                }
                if (isRemotePackageChanged()) {
                    DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve(""));
                    onStatusFailed((T) status);
                } else {
                    String code = status.getCode();
                    // An empty code is replaced by a resolved default so the parse further down
                    // has a value to read.
                    if (TextUtils.isEmpty(code)) {
                        code = StringResolver.resolve("");
                    }
                    // This compares the unmodified status code, not the substituted one.
                    if (StringResolver.resolve("").equals(status.getCode())) {
                        onStatusFailed((T) status);
                    }
                    int statusCode = Integer.valueOf(code);
                    // A status can be reported here as well as in the check above when its code
                    // matches both.
                    if (isRetryableCode(statusCode)) {
                        DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + statusCode + StringResolver.resolve("") + status.getMessage());
                        onStatusFailed((T) status);
                    }
                }
            }
        }
        if (status != null) {
            DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + status.getCode());
            result = !isFatalStatus((T) status);
        }
        return result;
    }

    protected Intent[] createExtraIntents() {
        return null;
    }

    protected boolean isServiceAvailable() {
        return intentEnabled && enabled && !TextUtils.isEmpty(resolveServiceName(context, StringResolver.resolve("")));
    }

    protected abstract T createErrorStatus();

    public void setAppId(String appId) {
        this.appId = appId;
        this.platformAppId = appId;
    }

    /**
     * With an executor this returns true at once and the result of execute is discarded; without
     * one the caller gets that result directly.
     */
    public boolean start() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    execute();
                }
            });
            return true;
        }
        return execute();
    }

    protected abstract Intent createBaseIntent();

    protected String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = MzSystemUtils.getDeviceId(context);
            DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + deviceId);
        }
        return deviceId;
    }

    protected abstract T createFallbackStatus();

    protected abstract int getPlatformType();

    // The server request (no push service) and the local answer (service there): the tag, unregister and notification
    // tasks name them dispatchNotification and createFallbackStatus, the switch manager createFallbackStatus and applyLocally.
    protected T dispatchNotification() {
        return (T) createFallbackStatus();
    }

    protected BasicPushStatus applyLocally() {
        return createFallbackStatus();
    }

    /**
     * Does nothing by default; onStatusFailed routes here, so a subclass can override either hook.
     */
    protected void sendStatus(BasicPushStatus status) {
    }


    /**
     * Prefers a service whose package equals a resolved name, otherwise takes the first match; it
     * returns null when the action is empty or no service answers.
     */
    protected String resolveServiceName(Context context2, String serviceAction2) {
        List<ResolveInfo> resolveInfos;
        String serviceName = null;
        if (!TextUtils.isEmpty(serviceAction2)) {
            // Flags 0 query with no extra filtering options.
            resolveInfos = context2.getPackageManager().queryIntentServices(new Intent(serviceAction2), 0);
            if (resolveInfos != null) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (StringResolver.resolve("").equals(resolveInfo.serviceInfo.packageName)) {
                        servicePackage = resolveInfo.serviceInfo.packageName;
                        serviceName = resolveInfo.serviceInfo.name;
                        break;
                    }
                }
                if (TextUtils.isEmpty(serviceName) && resolveInfos.size() > 0) {
                    servicePackage = ((ResolveInfo) resolveInfos.get(0)).serviceInfo.packageName;
                    serviceName = ((ResolveInfo) resolveInfos.get(0)).serviceInfo.name;
                }
            }
        }
        DebugLogger.i(StringResolver.resolve(""), StringResolver.resolve("") + servicePackage);
        return serviceName;
    }

    /**
     * Each intent is pinned to servicePackage and its action is overwritten, so any action a
     * subclass set is replaced.
     */
    protected void sendIntent(Intent intent) {
        try {
            intent.setPackage(servicePackage);
            intent.setAction(StringResolver.resolve(""));
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
        }
    }

    protected void onStatusFailed(T t) {
        sendStatus(t);
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setServiceAction(String serviceAction) {
        this.serviceAction = serviceAction;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract boolean isParamValid();

    /**
     * Type 2 or 32 selects the intent-platform handling in execute.
     */
    protected boolean isIntentPlatform() {
        return 2 == getPlatformType() || 32 == getPlatformType();
    }
}
