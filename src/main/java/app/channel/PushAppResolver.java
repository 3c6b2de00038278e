/*
 * Picks which installed package should host the push channel and returns its details as a b
 * object. findBestInfo first tries the package named by a content provider (queryAppId then
 * buildLocalInfo), and returns it unchanged if found. Otherwise it gathers packages that expose a
 * known service action, builds one b per package through buildPackageInfo, and ranks them. The
 * ranking is seeded with a cached package name and with the calling app's own package. The
 * PackageManager helpers below swallow query exceptions and treat them as an empty result.
 */
package app.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.TextUtils;

import app.push.message.ServiceUriRegistry;
import app.push.cache.ProviderFactory;
import app.push.cache.PushIdProvider;

import com.gardalix.StringResolver;
import com.vivo.push.model.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PushAppResolver {
    /**
     * Returns the id only when a non-empty id row and a true flag row were both read; a null
     * cursor returns null straight away.
     */
    public static String queryAppId(Context context) {
        Cursor cursor = null;
        String appId = null;
        boolean bPush = false;

        try {
            cursor = context.getContentResolver()
                    .query(ServiceUriRegistry.uri, null, null, null, null);
            if (cursor == null) {
                Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                return null;
            }

            // Each row is matched on its key column, so a later matching row overwrites the value
            // read from an earlier one.
            while (cursor.moveToNext()) {
                if (StringResolver.resolve("")
                        .equals(cursor.getString(cursor.getColumnIndex(StringResolver.resolve(""))))) {
                    appId = cursor.getString(cursor.getColumnIndex(StringResolver.resolve("")));
                    Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + appId);
                } else if (StringResolver.resolve("")
                        .equals(cursor.getString(cursor.getColumnIndex(StringResolver.resolve(""))))) {
                    // parseBoolean yields false for null or any text other than "true" in any
                    // letter case, so a missing value leaves the flag false.
                    bPush = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(StringResolver.resolve(""))));
                    Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + bPush);
                }
            }

            if (TextUtils.isEmpty(appId)) {
                return null;
            }

            if (!bPush) {
                return null;
            }
        } catch (Exception e) {
            // After a failure the id read so far is returned without the flag check
            Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } finally {
            // Runs on every exit, including the early null returns, so the cursor is closed before
            // the method returns.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
                }
            }
        }

        return appId;
    }

    /**
     * Lists packages that declare a service for the action; a package with several matching
     * services is added once per service, so names can repeat.
     */
    private static List<String> findServicePackages(Context context) {
        DebugLog.warnOnMainThread(StringResolver.resolve(""));
        List<String> packageNames = new ArrayList<>();
        Intent intent = new Intent(StringResolver.resolve(""));
        List<ResolveInfo> resolveInfos = null;
        try {
            // MATCH_DISABLED_COMPONENTS keeps disabled services in the result; an exception leaves
            // the list empty.
            resolveInfos = context.getPackageManager().queryIntentServices(intent,
                    PackageManager.GET_SIGNATURES | PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (Exception e) {
        }
        if (resolveInfos != null && resolveInfos.size() > 0) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                ResolveInfo info = resolveInfos.get(i);
                if (info != null) {
                    String packageName = info.serviceInfo.packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        packageNames.add(packageName);
                    }
                }
            }
        }

        if (packageNames.size() <= 0) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return packageNames;
    }

    /**
     * The provider-named package wins outright; only when buildLocalInfo gives null does the
     * ranking below run.
     */
    public static b findBestInfo(Context context) {
        Context appContext = context.getApplicationContext();
        b bestInfo = buildLocalInfo(appContext);
        if (bestInfo != null) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + bestInfo);
            return bestInfo;
        }

        List<String> packageNames = findServicePackages(appContext);
        b currentInfo = buildPackageInfo(appContext, appContext.getPackageName());
        // With no service packages, the app's own package is the only candidate and is used only
        // if its d() is true.
        if (packageNames.size() <= 0) {
            bestInfo = currentInfo != null && currentInfo.d() ? currentInfo : null;
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
        } else {
            b cachedExportedInfo = null;
            PushChannelManager cache = PushChannelManager.getInstance(appContext);
            String cachedPackage = cache.getValue(StringResolver.resolve(""), null);
            // The cached name is reused only while that package still answers the receiver check;
            // otherwise the ranking starts without it.
            if (!TextUtils.isEmpty(cachedPackage)
                    && hasReceiver(appContext, cachedPackage, StringResolver.resolve(""))) {
                cachedExportedInfo = buildPackageInfo(appContext, cachedPackage);
            }
            if (cachedExportedInfo == null || !cachedExportedInfo.d()) {
                cachedExportedInfo = null;
            }

            currentInfo = currentInfo != null && currentInfo.d() ? currentInfo : null;
            bestInfo = cachedExportedInfo;
            // Picks a seed between the cached and own entries, favouring c() false. If own has c()
            // true, it replaces cached only when cached also has c() true and a larger b(). If own
            // has c() false, it replaces cached when cached has c() true, or when b() is larger.
            // Example: cached c()=true, b()=5 and own c()=false, b()=3 gives own; cached
            // c()=false, b()=5 and own c()=true, b()=9 keeps cached.
            if (currentInfo != null &&
                    (bestInfo == null || (currentInfo.c()
                            ? bestInfo.c() && currentInfo.b() > bestInfo.b()
                            : bestInfo.c() || currentInfo.b() > bestInfo.b()))) {
                bestInfo = currentInfo;
            }

            b bestExportedInfo = null;
            b bestInternalInfo = null;
            // The seed goes into one of two slots by c(). bestInfo is then cleared because the
            // loop reuses it as its scratch variable.
            if (bestInfo != null) {
                if (bestInfo.c()) {
                    bestExportedInfo = bestInfo;
                } else {
                    bestInternalInfo = bestInfo;
                }
                bestInfo = null;
            }

            Map<String, b> exportedBestMap = new HashMap<>();
            int size = packageNames.size();
            for (int i = 0; i < size; i++) {
                String packageName = packageNames.get(i);
                if (!TextUtils.isEmpty(packageName)) {
                    bestInfo = buildPackageInfo(appContext, packageName);
                    if (bestInfo != null) {
                        exportedBestMap.put(packageName, bestInfo);
                        // Only entries with d() true compete, and a larger b() is needed to
                        // replace a slot, so on a tie the seed or the earlier package is kept.
                        if (bestInfo.d()) {
                            if (bestInfo.c()) {
                                if (bestExportedInfo == null || bestInfo.b() > bestExportedInfo.b()) {
                                    bestExportedInfo = bestInfo;
                                }
                            } else {
                                if (bestInternalInfo == null || bestInfo.b() > bestInternalInfo.b()) {
                                    bestInternalInfo = bestInfo;
                                }
                            }
                        }
                    }
                }
            }

            // The c()-false slot is preferred; the c()-true winner is used only when no c()-false
            // candidate exists.
            if (bestInternalInfo == null) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
                bestInternalInfo = bestExportedInfo;
            }

            bestInfo = bestInternalInfo;
        }

        // The log text depends on whether the chosen entry has c() true; a null result takes a
        // separate logger call.
        if (bestInfo != null) {
            if (bestInfo.c()) {
                Logger2.attachLogFile(appContext, StringResolver.resolve("") + bestInfo.a() + StringResolver.resolve("") + bestInfo.b()
                        + StringResolver.resolve(""));
            } else {
                Logger2.attachLogFile(appContext, StringResolver.resolve("") + bestInfo.a() + StringResolver.resolve("") + bestInfo.b()
                        + StringResolver.resolve(""));
            }
        } else {
            Logger2.configureLogger(appContext, StringResolver.resolve(""));
        }
        return bestInfo;
    }

    /**
     * Collects the packages that declare a broadcast receiver for either of two actions; the Set
     * drops packages that match both.
     */
    public static Set<String> findReceiverPackages(Context context) {
        Set<String> packageNames = new HashSet<>();
        Intent firstIntent = new Intent(StringResolver.resolve(""));
        List<ResolveInfo> receiveInfos = null;
        try {
            receiveInfos = context.getPackageManager().queryBroadcastReceivers(firstIntent,
                    PackageManager.GET_SIGNATURES | PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (Exception e) {
        }

        Intent intent = new Intent(StringResolver.resolve(""));
        List<ResolveInfo> receiveInfos1 = null;
        try {
            receiveInfos1 = context.getPackageManager().queryBroadcastReceivers(intent,
                    PackageManager.GET_SIGNATURES | PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (Exception e) {

        }
        // Merges the two lists into one, using the second list alone when the first is null or
        // empty.
        if (receiveInfos != null && receiveInfos.size() > 0) {
            if (receiveInfos1 != null && receiveInfos1.size() > 0) {
                receiveInfos.addAll(receiveInfos1);
            }
        } else {
            receiveInfos = receiveInfos1;
        }

        if (receiveInfos != null && receiveInfos.size() > 0) {
            for (ResolveInfo r : receiveInfos) {
                if (r != null) {
                    String packageName = r.activityInfo.packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        packageNames.add(packageName);
                    }
                }
            }
        }
        return packageNames;
    }

    /**
     * Builds a b for a package only if it declares a receiver for at least one of two actions. If
     * the package lookup fails, the object is still returned carrying just the id plus the
     * exported and version flags.
     */
    private static b buildPackageInfo(Context context, String appId) {
        if (TextUtils.isEmpty(appId) ||
                !(hasReceiver(context, appId, StringResolver.resolve(""))
                        || hasReceiver(context, appId, StringResolver.resolve("")))) {
            return null;
        }

        b pushInfo = new b(appId);
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(appId, PackageManager.GET_META_DATA);
            ApplicationInfo appInfo = null;
            if (packageInfo != null) {
                pushInfo.a(packageInfo.versionCode);
                pushInfo.a(packageInfo.versionName);
                appInfo = packageInfo.applicationInfo;
            }
            if (appInfo != null) {
                // The long from ChannelUtils is read only when the package info includes an
                // ApplicationInfo.
                pushInfo.a(ChannelUtils.getMetaLong(context, appId));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        pushInfo.b(isExportedServiceEnabled(context, appId));
        // The b() value is passed to checkVersion after the package fields have been set on the
        // object.
        pushInfo.a(checkVersion(context, pushInfo.b()));
        return pushInfo;
    }

    public static boolean hasReceiverPackage(Context context, String appId) {
        return hasReceiver(context, appId, StringResolver.resolve(""));
    }

    public static boolean isServicePackage(Context context, String appId) {
        return hasReceiver(context, appId, StringResolver.resolve(""));
    }

    /**
     * True when the package has a service of one fixed class name that is exported and enabled.
     * Enabled means PackageManager reports ENABLED, or reports DEFAULT while the manifest flag is
     * enabled. Example: state DISABLED gives false even with the manifest flag on.
     */
    public static boolean isExportedServiceEnabled(Context context, String appId) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return false;
        }

        Intent intent = new Intent(StringResolver.resolve(""));
        intent.setPackage(appId);
        PackageManager pm = context.getPackageManager();
        // GET_DISABLED_COMPONENTS lists disabled services too, so their state is settled by the
        // checks below rather than by the query.
        List<ResolveInfo> services = pm.queryIntentServices(intent,
                PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
        boolean exported = false;
        if (services != null && services.size() > 0) {
            int size = services.size();
            for (int i = 0; i < size; i++) {
                ResolveInfo info = services.get(i);
                if (info != null && info.serviceInfo != null) {
                    String serviceName = info.serviceInfo.name;
                    boolean isExported = info.serviceInfo.exported;
                    // The loop does not stop at a match, so the last matching service decides the
                    // result.
                    if (StringResolver.resolve("").equals(serviceName) && isExported) {
                        boolean isEnabled = info.serviceInfo.enabled;
                        int stateInPm = pm.getComponentEnabledSetting(
                                new ComponentName(appId, StringResolver.resolve("")));
                        exported = stateInPm == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                || (stateInPm == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && isEnabled);
                    }
                }
            }
        } else {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return exported;
    }

    /**
     * Unlike buildPackageInfo, this needs no receiver check but returns null when the package
     * named by the provider is not installed.
     */
    private static b buildLocalInfo(Context context) {
        String appId = queryAppId(context);
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        b pushInfo = new b(appId);
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(appId, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        ApplicationInfo appInfo = null;
        if (packageInfo != null) {
            pushInfo.a(packageInfo.versionCode);
            pushInfo.a(packageInfo.versionName);
            appInfo = packageInfo.applicationInfo;
        }
        if (appInfo != null) {
            pushInfo.a(ChannelUtils.getMetaLong(context, appId));
        }
        // This sets the version flag before the exported flag, the reverse of the order used in
        // buildPackageInfo.
        pushInfo.a(checkVersion(context, pushInfo.b()));
        pushInfo.b(isExportedServiceEnabled(context, appId));
        return pushInfo;
    }

    /**
     * False when the factory gives no provider; otherwise the provider's isExpired answer for the
     * given number.
     */
    private static boolean checkVersion(Context context, long appVersion) {
        PushIdProvider provider = ProviderFactory.getInstance().getProvider(context);
        return provider != null && provider.isExpired(appVersion);
    }

    /**
     * True if the package declares any receiver for the action, disabled ones included; a failing
     * query counts as none.
     */
    private static boolean hasReceiver(Context context, String appId, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(appId);
        List<ResolveInfo> receiveInfos = null;
        try {
            receiveInfos = context.getPackageManager().queryBroadcastReceivers(intent,
                    PackageManager.GET_SIGNATURES | PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (Exception e) {
        }
        return receiveInfos != null && receiveInfos.size() > 0;
    }
}
