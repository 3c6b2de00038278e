/*
 * Decides whether the current app process passes a per-uid check. getProcessUid finds the uid of
 * the running process whose name equals the application's processName. isUidAllowed then passes
 * that uid to a method reached by reflection. A null context, no service, no matching process,
 * Android below N or any failure inside the reflective call all yield false.
 */
package com.netease.nimlib.appstate;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ProcessUtils {

    @TargetApi(Build.VERSION_CODES.N)
    private static boolean isUidAllowed(int uid) {
        // Uids of 0 or below, including the -1 that getProcessUid returns on failure, give false
        // without any reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || uid <= 0) {
            NimLog.logInfo(StringResolver.resolve("") + uid + StringResolver.resolve("") + Build.VERSION.SDK_INT);
            return false;
        }
        boolean result = false;
        try {
            // reflective lookup of a static instance accessor, then a per-uid check on it
            Class<?> managerClass = Class.forName(StringResolver.resolve(""));
            // invoke with a null receiver works only for a static method; its return value is the
            // object the uid check is then called on.
            Object manager = managerClass.getMethod(StringResolver.resolve("")).invoke(null);
            // The cast result is unboxed into a boolean, so a null return throws
            // NullPointerException, which the Throwable catch turns into false.
            result = (Boolean) manager.getClass().
                    getMethod(StringResolver.resolve(""), int.class).
                    invoke(manager, uid);
            NimLog.logInfo(StringResolver.resolve("") + StringResolver.resolve(result ? "" : "") + StringResolver.resolve("") + uid
            );
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int getProcessUid(Context context) {
        if (context == null) {
            return -1;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(StringResolver.resolve(""));
        if (am == null) {
            return -1;
        }

        // Matching uses the application's declared process name, not the name of the calling
        // process.
        String packageName = context.getApplicationInfo().processName;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return -1;
        }

        int rUid = -1;

        // The first process with a matching name wins; the result stays -1 if none matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.processName != null &&
                    processInfo.processName.equals(packageName)) {
                rUid = processInfo.uid;
                break;
            }
        }

        return rUid;
    }

    public static boolean isCurrentProcessAllowed(Context ctx) {
        return isUidAllowed(getProcessUid(ctx));
    }
}
