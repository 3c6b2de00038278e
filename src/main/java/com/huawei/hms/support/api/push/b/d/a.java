/*
 * Utility methods for a push component that look up installed packages and their launchable
 * activities, open a URI in a browser, check whether an intent resolves to an exported activity
 * with no permission, cancel notifications, and schedule or cancel broadcast alarms through
 * AlarmManager. Each method is static and stateless and works only through the PackageManager,
 * AlarmManager or NotificationManager of the passed Context. The URI opener calls e to choose a
 * package that the user has set as a default. The slot-delay method a(String) returns a
 * millisecond delay that fits the delay argument of the alarm scheduler a(Context, Intent, long).
 */
package com.huawei.hms.support.api.push.b.d;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class a {

    /**
     * Retrieve the Application Name of the provided package.
     *
     * @param context
     * @param packageName
     * @return the application label or null if the package doesn't exist
     */
    public static String a(Context context, String packageName) {
        // The label comes from the package's ApplicationInfo, so a package that is not installed
        // raises NameNotFoundException, which is logged and mapped to null.
        try {
            final PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            HMSLog.i(StringResolver.resolve(""),
                    StringResolver.resolve("") + packageName + StringResolver.resolve(""));
            return null;
        }
    }

    /**
     * Retrieve the launch Intent of the provided package.
     *
     * @param context
     * @param packageName
     * @return the launch Intent, or null if it could not be retrieved
     */
    public static Intent b(Context context, final String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            // The call returns null when the package has no launcher activity, and any exception
            // is also mapped to null, so callers must null-check either way.
            return pm.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            HMSLog.w(StringResolver.resolve(""), packageName + StringResolver.resolve(""));
            return null;
        }
    }

    /**
     * Check whether the pakage with the provided packageName is installed.
     *
     * @param context
     * @param packageName
     * @return Boolean
     */
    public static boolean c(Context context, String packageName) {

        // A null context or an empty or null name returns false before any PackageManager call.
        if (null == context || null == packageName || "".equals(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so true does not strictly mean the app is currently installed. A missing
            // package throws and is caught below as false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (null == info) {
                return false;
            }
            HMSLog.d(StringResolver.resolve(""), packageName + StringResolver.resolve(""));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * open the Uri in the browser of the phone.
     *
     * @param context the uri will be opened in the context
     * @param uri     the format of the uri should be correct.
     */

    public static void d(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity;
            // without it startActivity would throw and the failure would only be logged.
            final Intent intent = new Intent(StringResolver.resolve(""));
            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
            String packageName = null;
            // First choice is any handler that the user has made a default for something, found by
            // e. Note that e checks the package's preferred activities in general, not for this
            // particular URI.
            for (final ResolveInfo info : resolveInfo) {
                final String pname = info.activityInfo.packageName;
                if (a.e(context, pname)) {
                    packageName = pname;
                    break;
                }
            }
            // Second choice is one fixed package name, matched without regard to case. If neither
            // pass finds a package, the intent stays implicit and the system picks the handler or
            // shows a chooser.
            if (null == packageName) {
                final String glbPkgName = StringResolver.resolve("");
                for (final ResolveInfo info : resolveInfo) {
                    final String pname = info.activityInfo.packageName;
                    if (glbPkgName.equalsIgnoreCase(pname)) {
                        packageName = pname;
                        break;
                    }
                }
            }
            if (null != packageName) {
                intent.setPackage(packageName);
            }
            // Any failure here, including no activity to handle the intent, is caught and logged,
            // so the method never throws to its caller.
            context.startActivity(intent);
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.getMessage());
        }
    }

    /**
     * check whether the package has any preferred activities.
     *
     * @param context
     * @param packageName
     * @return boolean
     */
    public static boolean e(Context context, String packageName) {
        final ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
        final List<ComponentName> activities = new ArrayList<ComponentName>();
        PackageManager pm = context.getPackageManager();
        // getPreferredActivities fills both lists in place with the default-handler filters the
        // package holds. Any entry at all makes the result true.
        pm.getPreferredActivities(filters, activities, packageName);

        if (activities.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Checks whether the package name of the context matches a fixed package name.
     *
     * @param context
     * @return boolean
     */
    public static boolean b(Context context) {

        return StringResolver.resolve("").equals(context.getPackageName());
    }

    /**
     * Check whether the other package can handle the Intent or not.
     *
     * @param context
     * @param packageName
     * @param intent
     * @return Boolean
     */
    public static Boolean a(Context context, String packageName, Intent intent) {

        List<ResolveInfo> pInfo = null;
        try {
            // Returns true if at least one activity that resolves the intent belongs to
            // packageName. A null packageName or a null applicationInfo throws inside the try and
            // ends as false.
            pInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            if (pInfo != null && pInfo.size() > 0) {
                for (int i = 0, size = pInfo.size(); i < size; i++) {
                    if (pInfo.get(i).activityInfo != null
                            && packageName.equals(pInfo.get(i).activityInfo.applicationInfo.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), e.toString(), e);
        }

        return false;
    }


    @SuppressWarnings({"checkstyle:InnerAssignment", "checkstyle:MagicNumber"})
    public static void b(Context context, Intent intent) {
        try {
            // A request code derived from an int extra plus 3 (extra 5 gives 8), or 0 when the
            // extra is absent, must match the code used when the alarm was created, because
            // PendingIntent lookup matches on both the request code and the intent.
            int requestCode = 0;
            if (intent.hasExtra(StringResolver.resolve(""))) {
                requestCode = intent.getIntExtra(StringResolver.resolve(""),
                        0) + 3;
            }

            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("")
                    + requestCode + StringResolver.resolve("") + intent.toURI());
            Intent broadcast = new Intent(StringResolver.resolve("")).setPackage(context.getPackageName());
            // Setting the package to this app keeps the broadcast confined to it and is part of
            // the intent identity that the lookup compares.
            broadcast.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringResolver.resolve(""));
            // FLAG_NO_CREATE only looks up an existing PendingIntent and returns null if none
            // exists, so cancelling never creates a new one as a side effect.
            PendingIntent pendingIntent = PendingIntent
                    .getBroadcast(context, requestCode, broadcast, PendingIntent.FLAG_NO_CREATE);

            if (null != pendingIntent && null != alarmManager) {
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
                alarmManager.cancel(pendingIntent);
            } else {
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        } catch (Exception error) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + error.toString());

        }
    }


    public static boolean a() {

        // True on API level 11 (Honeycomb) and above.
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Computes the delay until the next half-hour slot that is not marked '0'.
     *
     * @param pkgName the slot string
     * @return the delay in milliseconds, or 0
     */

    @SuppressWarnings({
            "checkstyle:MagicNumber", "checkstyle:InnerAssignment", "checkstyle:TrailingComment",
            "checkstyle:JavaNCSS"
    })
    public static long a(String pkgName) {
        try {
            // A null string is treated as empty; the loop then never runs and the method returns
            // 0.
            if (null == pkgName) {
                pkgName = "";
            }

            // index of the current half-hour slot of the day
            Date current = new Date();
            // Date uses the device's local time zone. Example at 10:47: (10*60+47)/30 = 647/30 =
            // 21, the slot that started at 10:30.
            int bits = current.getHours() * 60;
            bits += current.getMinutes();
            bits /= 30;

            // Doubling the string lets the scan run past its last character and continue from its
            // first. If bits is at least the doubled length, no slot is checked and the result is
            // 0.
            final String base = pkgName + pkgName;
            HMSLog.i(StringResolver.resolve(""),
                    StringResolver.resolve("") + bits + StringResolver.resolve("") + base
                            + StringResolver.resolve("") + base.length());

            for (int ibit = bits, size = base.length(); ibit < size; ibit++) {
                if (base.charAt(ibit) != '0') {
                    // Continuing the 10:47 example, if slot 22 is the first non-'0' slot, the
                    // result is (1*30 - 47%30)*60*1000 = (30-17)*60000 = 780000 ms, reaching
                    // 11:00. If the current slot 21 already qualifies, the value is -17 minutes
                    // and the method returns 0 instead.
                    long retValue = ((ibit - bits) * 30 - current.getMinutes() % 30) * 60 * 1000L;
                    HMSLog.d(StringResolver.resolve(""),
                            StringResolver.resolve("") + bits + StringResolver.resolve("") + ibit
                                    + StringResolver.resolve("") + retValue);

                    if (retValue >= 0) {
                        return retValue;
                    }

                    return 0;
                }
            }

            return 0;
        } catch (Exception ex) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""),
                    ex);
            return 0;
        }
    }

    /**
     * schedule the intent as a broadcast after the given delay.
     *
     * @param context
     * @param intent
     * @param delayMillis
     */

    @SuppressLint("TrulyRandom")
    public static void a(Context context, Intent intent, long delayMillis) {
        try {
            HMSLog.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + intent.toURI()
                            + StringResolver.resolve("") + delayMillis
                            + StringResolver.resolve("") + context);

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(StringResolver.resolve(""));
            if (alarmMgr != null) {
                PendingIntent pendingIntent = PendingIntent
                        .getBroadcast(context, new SecureRandom().nextInt(), intent, 0);
                // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires. A
                // missing AlarmManager silently skips scheduling.
                alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
            }

        } catch (Exception ex) {
            HMSLog.w(StringResolver.resolve(""), StringResolver.resolve("") + ex.toString());
        }
    }

    /**
     * Checks whether the package name of the context matches a fixed package name.
     *
     * @param context
     * @return boolean
     */
    public static boolean a(Context context) {
        // Returns true only when this app's package name equals the resolved constant. This method
        // and b(Context) compare against separately resolved strings.
        return StringResolver.resolve("").equals(context.getPackageName());
    }

    /**
     * Verifies whether the provided intent resolves to an exported Activity that
     * requires no permission.
     *
     * @param context
     * @param intent
     * @return boolean
     */
    @SuppressWarnings("unused")
    public static boolean a(Context context, Intent intent) {
        if (context == null) {
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;

        }

        if (intent == null) {
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }

        // GET_DISABLED_COMPONENTS also returns disabled activities, so a match here does not mean
        // the activity can be launched.
        List<ResolveInfo> intentMatched = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_META_DATA
        );

        if (intentMatched == null || intentMatched.size() == 0) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));

            return false;
        } else {
            // Only the first resolved activity is examined. Any later matches do not affect the
            // result.
            boolean exported = intentMatched.get(0).activityInfo.exported;
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve("") + exported);

            String permission = intentMatched.get(0).activityInfo.permission;
            HMSLog.i(StringResolver.resolve(""),
                    StringResolver.resolve("") + permission);

            // The result is true only if that activity is exported and declares no permission. A
            // non-empty permission string gives false even when the activity is exported.
            if (!exported) {
                return false;
            } else if (!TextUtils.isEmpty(permission)) {

                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }
            return true;
        }
    }


    /**
     * cancel the notification with the given id.
     *
     * @param context
     * @param notificationId
     */
    public static void a(Context context, int notificationId) {
        if (context == null) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(StringResolver.resolve(""));
            if (notificationManager != null) {
                // Cancels the notification posted by this app with this id and no tag. If the id
                // is not showing, nothing happens.
                notificationManager.cancel(notificationId);
            }
        } catch (Exception ex) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + ex.toString());
        }
    }
}
