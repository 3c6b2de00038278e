/*
 * Reads one system dimension and sets or clears window flags, looking up class, field, method and
 * resource names through resolved strings and turning exceptions into a 0 or false result.
 * getSystemDimension tries a resource-identifier lookup first and falls back to reflection only
 * when that yields 0, so 0 from both means the size is unknown. toggleWindowFlag reads an int
 * constant by reflection and passes it as value and mask to a two-int method on the Window;
 * toggleLayoutParamsFlag reads a bit from one static field of WindowManager.LayoutParams, sets or
 * clears it in another field of the window's attributes, then reapplies them.
 */
package com.tool.tool;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.gardalix.StringResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WindowUtils {


    /**
     * 通过反射获取资源id，再读取对应尺寸 (备用方案)
     */
    private static int getDimensionFromReflection(Context context) {
        try {
            Class<?> c = Class.forName(StringResolver.resolve(""));
            // An instance is created before reading the field; the field's value is parsed from
            // its string form into a resource id, and any failure, from a missing class to a bad
            // number, returns 0.
            Object obj = c.newInstance();
            int id = Integer.parseInt(c.getField(StringResolver.resolve("")).get(obj).toString());
            return context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 通过系统资源标识读取尺寸
     */
    private static int getDimensionFromIdentifier(Context context) {
        int result = 0;
        try {
            //获取尺寸的资源id
            int resourceId = context.getResources().getIdentifier(StringResolver.resolve(""),
            StringResolver.resolve(""),StringResolver.resolve(""));
            // getIdentifier returns 0 when no resource matches, so the result stays 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            // 读取失败时返回 0
        }
        return result;
    }


    /**
     * 获取尺寸，优先使用资源标识，失败时使用反射方案
     */
    public static int getSystemDimension(Context context) {
        int dimension = getDimensionFromIdentifier(context);
        // 0 means the lookup failed or found nothing, so only then is reflection tried; a non-zero
        // size such as 63 is returned as is.
        if (dimension == 0) {
            dimension = getDimensionFromReflection(context);
        }
        return dimension;
    }

    /**
     * 通过反射调用 Window 上的方法，设置或清除一个标志位。
     *
     * @param enable   true 为设置标志位, false 为清除标志位。
     * @param activity 目标 Activity。
     * @return 返回true或false以表示调用是否过程成功。
     */
    public static boolean toggleWindowFlag(boolean enable, Activity activity) {
        Window window = activity.getWindow();
        Class<?> clazz = window.getClass();
        try {
            int flag;
            Class<?> flagClass = Class.forName(StringResolver.resolve(""));
            Field field = flagClass.getField(StringResolver.resolve(""));
            // The argument is ignored for a static field; a non-static field throws here and the
            // method returns false.
            flag = field.getInt(flagClass);

            Method method = clazz.getMethod(StringResolver.resolve(""), int.class, int.class);
            // 参数一:目标值 参数二:要修改的标志位
            method.invoke(activity.getWindow(), enable ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 通过反射修改 WindowManager.LayoutParams 的内部标志位。
     *
     * @param enable true 为设置标志位, false 为清除标志位。
     * @param window 目标 Activity 的 Window 对象。
     * @return 返回true或false以表示调用是否过程成功。
     */
    public static boolean toggleLayoutParamsFlag(boolean enable, Window window) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field maskField = WindowManager.LayoutParams.class
                        .getDeclaredField(StringResolver.resolve(""));
                Field flagsField = WindowManager.LayoutParams.class
                        .getDeclaredField(StringResolver.resolve(""));
                // Both fields are made accessible first, since they may not be public.
                maskField.setAccessible(true);
                flagsField.setAccessible(true);
                // getInt(null) reads a static field, while the flags come from this window's own
                // attributes.
                int bit = maskField.getInt(null);
                int value = flagsField.getInt(lp);
                if (enable) {
                    // For value 0x10 and bit 0x4, setting gives 0x14 and clearing gives 0x10
                    // again; clearing an unset bit changes nothing.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                flagsField.setInt(lp, value);
                // Reapplying the attributes is what makes the window take the change; editing lp
                // alone does not.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        // False when the window is null or any reflection step fails.
        return result;
    }

}
