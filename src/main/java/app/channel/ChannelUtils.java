/*
 * Reads push-channel settings from content providers, from the manifest meta-data of installed
 * packages and from a reflectively called static method, and can forward intents to a service in
 * another package. Several methods first get a package name from PushAppResolver.queryAppId, then
 * compare it with the caller's own package or read that package's meta-data through readMetaData,
 * which getChannel and getMetaLong share. Provider lookups use URIs held in ServiceUriRegistry and
 * close their cursors before returning. isMainProcess stores its answer in a static Boolean once
 * it has worked one out.
 */
package app.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.message.ServiceUriRegistry;
import com.gardalix.StringResolver;

import java.security.PublicKey;
import java.util.List;

public final class ChannelUtils {
    /**
     * Null until isMainProcess reaches a definite answer. After that, every call returns the
     * stored value without querying again.
     */
    private static Boolean mainProcessFlag;

    // Strings resolved at class load; the results are not kept
    static {
        String[] firstGroup = {StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve("")};
        String[] secondGroup = {StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve("")};
        String[] thirdGroup = {StringResolver.resolve(""),
                StringResolver.resolve("")};
        (new String[1])[0] = StringResolver.resolve("");
    }

    /**
     * Queries appIdUri with the caller's package name and current versionCode, then tests bit 0 of
     * an integer column in the first row. For example, a value of 3 gives 3 & 1 = 1 and returns
     * true, while 2 gives 0 and returns false. A null context, a null cursor, an empty result or
     * any Exception all yield false.
     */
    public static boolean hasUpdateFlag(Context context) {
        Cursor cursor = null;
        try {
            if (context == null) {
                Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }
            String packageName = context.getPackageName();
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // The selection arguments go in a fixed order: a resolved constant, the package name,
            // then the version code as a decimal string. The selection string's placeholders must
            // follow that order.
            cursor = context.getContentResolver().query(ServiceUriRegistry.appIdUri, null, StringResolver.resolve(""), new String[]{StringResolver.resolve(""), packageName, String.valueOf(versionCode)}, null);
            if (cursor == null) {
                Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                    }
                }
                return false;
            } else if (!cursor.moveToFirst() || (cursor.getInt(cursor.getColumnIndex(StringResolver.resolve(""))) & 1) == 0) {
                // Reached when there is no first row, or when bit 0 of the flag column is clear,
                // as with 6 & 1 = 0.
                if (cursor != null) {
                    try {
                        cursor.close();
                        return false;
                    } catch (Exception closeError) {
                        Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                        return false;
                    }
                }
                return false;
            } else {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // getPackageInfo and the query can both throw. Any Exception ends here as false, after
            // the cursor is closed if it was opened.
            Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
            if (cursor != null) {
                try {
                    cursor.close();
                    return false;
                } catch (Exception closeError) {
                    Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                    return false;
                }
            }
            return false;
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the cursor before they are rethrown
            // to the caller.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                }
            }
            throw th;
        }
    }

    /**
     * Returns -1 when no app id resolves, and otherwise defers to getMetaLong, which also returns
     * -1 when the meta-data is absent or not numeric. So -1 is the single "unknown" result for
     * callers.
     */
    public static long getChannelId(Context context) {
        String queryAppId = PushAppResolver.queryAppId(context);
        if (TextUtils.isEmpty(queryAppId)) {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return -1;
        }
        return getMetaLong(context, queryAppId);
    }

    /**
     * Gives true at once when the resolved app id equals the caller's package name. Otherwise it
     * finds the current process's name by matching myPid against the running-process list, and
     * returns whether that name contains a resolved constant. A null context, or a process name
     * that cannot be found, returns false without caching, so a later call tries again.
     */
    public static boolean isMainProcess(Context context) {
        String runningAppProcessInfo;
        if (mainProcessFlag != null) {
            return mainProcessFlag.booleanValue();
        }
        String queryAppId = PushAppResolver.queryAppId(context);
        if (context != null && context.getPackageName().equals(queryAppId)) {
            mainProcessFlag = true;
            return true;
        } else if (context == null) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        } else {
            int myPid = android.os.Process.myPid();
            // The cast holds only if the resolved service name yields an ActivityManager; any
            // other object raises a ClassCastException, which this method does not catch.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringResolver.resolve(""));
            runningAppProcessInfo = null;
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null && runningAppProcesses.size() != 0) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        // Pids are unique among running processes, so the first match is this
                        // process and the loop can stop there.
                        if (processInfo.pid == myPid) {
                            runningAppProcessInfo = processInfo.processName;
                            break;
                        }
                    }
                }
            }
            // Empty when there is no ActivityManager, no process list, or no entry with this pid.
            if (TextUtils.isEmpty(runningAppProcessInfo)) {
                return false;
            }
            mainProcessFlag = Boolean.valueOf(runningAppProcessInfo.contains(StringResolver.resolve("")));
            return mainProcessFlag.booleanValue();
        }
    }

    /**
     * Walks the rows of publicKeyUri until one whose name column equals a resolved constant. That
     * row's key column string then goes to SignatureVerifier.getPublicKey. The query runs before
     * the try, so a null context or a failing query throws to the caller. Once a cursor exists, no
     * matching row or any Exception gives null.
     */
    public static PublicKey getPublicKey(Context context) {
        Cursor query = context.getContentResolver().query(ServiceUriRegistry.publicKeyUri, null, null, null, null);
        if (query == null) {
            return null;
        }
        try {
            // The cursor starts before row 0, so moveToNext comes first and the first row is
            // tested too. The loop ends by returning null past the last row, or when the while
            // condition finds a matching row.
            do {
                if (!query.moveToNext()) {
                    return null;
                }
            } while (!StringResolver.resolve("").equals(query.getString(query.getColumnIndex(StringResolver.resolve("")))));
            String keyString = query.getString(query.getColumnIndex(StringResolver.resolve("")));
            Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(keyString).toString());
            return SignatureVerifier.getPublicKey(keyString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The finally block closes the cursor on the match, no-match and exception paths
                // alike, and close errors are ignored.
                query.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tries one meta-data key of package appId and then a second one, returning the first non-null
     * value as a string. For example, an integer meta-data value of 10 becomes "10". If neither
     * key exists, the result is the empty string rather than null.
     */
    public static String getChannel(Context context, String appId) {
        Object data = readMetaData(context, appId, StringResolver.resolve(""));
        if (data != null) {
            return data.toString();
        }
        Object fallbackData = readMetaData(context, appId, StringResolver.resolve(""));
        if (fallbackData != null) {
            return fallbackData.toString();
        }
        return "";
    }

    /**
     * Reads one key from the manifest meta-data Bundle of package appId. The result is null for a
     * null context, an empty appId, a package that is not installed, a package without meta-data,
     * or a missing key. Bundle.get returns the value in whatever type the manifest gave it, such
     * as Integer or String, so callers convert with toString.
     */
    private static Object readMetaData(Context context, String appId, String key) {
        Object data = null;
        if (!(context == null || TextUtils.isEmpty(appId))) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);

                Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
                if (bundle != null) {
                    data = bundle.get(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return data;
    }

    /**
     * Returns true at the first installed application whose package is the caller's own or
     * targetPackage and whose flags include FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP. For example,
     * flags 0x80 gives 0x80 & 129 = 128, which is non-zero, so the result is true. targetPackage
     * must be non-null, because equals is called on it for every entry that is not the caller's
     * own package.
     */
    public static boolean hasSystemApp(Context context, String targetPackage) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        if (installedApplications == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ApplicationInfo applicationInfo : installedApplications) {
            // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            if ((packageName.equals(applicationInfo.packageName) || targetPackage.equals(applicationInfo.packageName)) && (applicationInfo.flags & 129) != 0) {
                Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(applicationInfo.packageName).append(StringResolver.resolve("")).toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a class and a public static method that takes one String, both by resolved names, and
     * invokes it with key. A reflection failure, a result that is not a String, or a null or empty
     * result all produce defaultValue. For example, an empty result "" returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            value = (String) Class.forName(StringResolver.resolve("")).getMethod(StringResolver.resolve(""), new Class[]{String.class}).invoke(null, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
            value = defaultValue;
        }
        return (value == null || value.length() == 0) ? defaultValue : value;
    }

    /**
     * Uses the same two-key fallback as getChannel and parses the value as a long. For example, an
     * Integer 10 becomes "10" and then 10L, while "abc" throws NumberFormatException, is logged
     * and gives -1. A stored -1 cannot be told apart from failure.
     */
    public static long getMetaLong(Context context, String appId) {
        Object data = readMetaData(context, appId, StringResolver.resolve(""));
        if (data == null) {
            data = readMetaData(context, appId, StringResolver.resolve(""));
        }
        if (data != null) {
            try {
                return Long.parseLong(data.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
            }
        } else {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return -1;
    }

    /**
     * getField finds only public fields, inherited ones included. Field.get ignores the receiver
     * argument for a static field. ClassNotFoundException, NoSuchFieldException and access errors
     * all reach the caller.
     */
    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class cls = Class.forName(className);
        return cls.getField(fieldName).get(cls);
    }

    /**
     * Forwards the intent only when the resolved app id is non-empty, the intent carries a
     * non-empty package extra, the app id is not the caller's own package, and the app id differs
     * from that extra. For example, a caller A with app id B and extra C sends to B; with extra B,
     * nothing is sent. Each rejected case only logs.
     */
    public static void dispatchIntent(Context context, Intent intent) {
        String queryAppId = PushAppResolver.queryAppId(context);
        String extraPackage = intent.getStringExtra(StringResolver.resolve(""));
        if (TextUtils.isEmpty(queryAppId)) {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
        } else if (TextUtils.isEmpty(extraPackage)) {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
        } else if (queryAppId.equals(context.getPackageName())) {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
        } else if (queryAppId.equals(extraPackage)) {
            Logger2.logVerbose(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(queryAppId).append(StringResolver.resolve("")).append(extraPackage).toString());
        } else {
            Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(intent.getPackage()).append(StringResolver.resolve("")).append(extraPackage).append(StringResolver.resolve("")).append(queryAppId).toString());
            // Sets both the package and the explicit component, so the intent goes to one resolved
            // service class inside the app id's package.
            intent.setPackage(queryAppId);
            intent.setClassName(queryAppId, StringResolver.resolve(""));
            // startService can throw, for example on background start limits in recent Android
            // versions. It is not caught here, so the exception reaches the caller.
            context.startService(intent);
        }
    }

    /**
     * Queries flagUri with the two selection arguments in order and reads the first row's value
     * column as text. Boolean.parseBoolean returns true only for "true", in any letter case, so
     * null, "1" or "yes" give false. A null context, a null cursor, no rows or any Exception also
     * give false.
     */
    public static boolean getBooleanFromProvider(Context context, String selectionFirst, String selectionSecond) {
        Cursor query = null;
        try {
            if (context == null) {
                Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }
            query = context.getContentResolver().query(ServiceUriRegistry.flagUri, null, StringResolver.resolve(""), new String[]{selectionFirst, selectionSecond}, null);
            if (query == null) {
                Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                if (query != null) {
                    try {
                        query.close();
                    } catch (Exception closeError) {
                        Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                    }
                }
                return false;
            } else if (query.moveToFirst()) {
                // The result is captured before the cursor is closed, so a failing close still
                // returns the parsed value.
                boolean parseBoolean = Boolean.parseBoolean(query.getString(query.getColumnIndex(StringResolver.resolve(""))));
                if (query != null) {
                    try {
                        query.close();
                        return parseBoolean;
                    } catch (Exception closeError) {
                        Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                        return parseBoolean;
                    }
                }
                return parseBoolean;
            } else {
                if (query != null) {
                    try {
                        query.close();
                        return false;
                    } catch (Exception closeError) {
                        Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                        return false;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
            if (query != null) {
                try {
                    query.close();
                    return false;
                } catch (Exception closeError) {
                    Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                    return false;
                }
            }
            return false;
        } catch (Throwable th) {
            // Throwables that are not Exceptions close the cursor before they are rethrown, the
            // same as in hasUpdateFlag.
            if (query != null) {
                try {
                    query.close();
                } catch (Exception closeError) {
                    Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), closeError);
                }
            }
            throw th;
        }
    }
}
