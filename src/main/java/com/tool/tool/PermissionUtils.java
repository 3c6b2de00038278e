/*
 * Checks whether the app may post notifications, and opens a settings screen for the app.
 * isNotificationEnabled reaches system methods by reflection using resolved names, and treats any
 * failure as enabled. openSettings starts an intent carrying the app's package as data, and falls
 * back to openSettingsFallback.
 */
package com.tool.tool;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 权限层工具类
 * 提供处理应用程序各种权限的方法
 */
public class PermissionUtils {
    private static final String OP_METHOD_NAME = com.gardalix.StringResolver.resolve("");
    private static final String OP_FIELD_NAME = com.gardalix.StringResolver.resolve("");

    /**
     * 打开设置页面的回退方案
     * @param context 原始Activity
     */
    private static void openSettingsFallback(Activity context) {
        // Failures, such as no activity matching the resolved action, are printed and ignored, so
        // the caller gets no sign that nothing opened.
        try {
            Intent intent = new Intent(com.gardalix.StringResolver.resolve(""));
            context.startActivity(intent);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 判断通知是否已启用，两种系统版本下均通过反射检查，检查失败时视为已启用
     * @param context 上下文
     * @return true 如果通知权限已开启，否则false
     */
    public static boolean isNotificationEnabled(Context context) {
        // From API 26, a no-argument method on the NotificationManager's runtime class returns an
        // inner object. A (String, int) method on that object is then called with the package and
        // uid, and its result is cast to boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                NotificationManager service = (NotificationManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
                Class appOpsClass = service.getClass();
                Class[] argsClass = new Class[]{};
                Method method = appOpsClass.getDeclaredMethod(
                        com.gardalix.StringResolver.resolve(""), argsClass);
                method.setAccessible(true);
                Object invoke = method.invoke(service);

                Class[] invokeClass = new Class[]{String.class, Integer.TYPE};
                Method notificationCheckMethod = invoke.getClass().getDeclaredMethod(
                        com.gardalix.StringResolver.resolve(""), invokeClass);
                notificationCheckMethod.setAccessible(true);
                return (boolean) notificationCheckMethod.invoke(invoke, pkg, uid);
            } catch (Exception ignored) {
                // Any failure, such as a missing method, a null service or a non-boolean result,
                // reports notifications as enabled.
                return true;
            }
        } else {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;
            
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method opMethod = appOpsClass.getMethod(OP_METHOD_NAME, Integer.TYPE, Integer.TYPE, String.class);
                Field opField = appOpsClass.getDeclaredField(OP_FIELD_NAME);

                // get(Integer.class) succeeds only for a static field, whose receiver argument is
                // ignored; an instance field throws and yields true. Only a result equal to
                // MODE_ALLOWED counts as enabled.
                int value = (int) opField.get(Integer.class);
                return ((int) opMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception ignored) {
                return true;
            }
        }
    }

    /**
     * 打开应用的设置页面，API 22 及以下或失败时使用回退方案
     * @param context Activity上下文
     */
    public static void openSettings(Activity context) {
        // API 22 and below always use the fallback; newer versions use it only when building or
        // starting the intent throws.
        if (Build.VERSION.SDK_INT <= 22) {
            openSettingsFallback(context);
        } else {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(com.gardalix.StringResolver.resolve(""));
                intent.setData(Uri.fromParts(
                        com.gardalix.StringResolver.resolve(""), context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception ignored) {
                ignored.printStackTrace();
                openSettingsFallback(context);
            }
        }
    }

}
