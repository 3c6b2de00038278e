/*
 * Static helpers that read app and device details: a manifest meta-data value, a secure setting,
 * the package and version names, and system properties read by reflection. Property lookups go
 * from getProperty or getRomVersion to getPropertyFromClass. That method passes a class name, a
 * method name and the pair (key, default) to invokeStaticMethodByName, which then calls
 * invokeStaticMethod. The reflection errors caught along that chain are logged and become null,
 * which the caller turns into its default. Keys, class names, method names and log text all come
 * from StringResolver. No state is kept between calls, so the methods can be called in any order.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import app.log.ErrorLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 设备信息
 *
 */
public abstract class DeviceUtils {

    /**
     * 读取应用 meta-data 中的配置值；值过长时返回默认值
     *
     * @param context 上下文环境
     * @return 配置值
     */
    public static String getMetaDataValue(Context context) {
        // Starts as a resolved fallback, which is returned unchanged when the package lookup
        // fails, there is no meta-data or the key has no entry.
        String value = StringResolver.resolve("");
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Any stored type is accepted and turned into text with toString, so numeric or
                // boolean meta-data comes back as its string form.
                Object object = applicationInfo.metaData.get(StringResolver.resolve(""));
                if (object != null) {
                    String text = object.toString();
                    // Values longer than 256 characters are replaced by a second resolved
                    // fallback: a 300-character entry is dropped, while one of exactly 256 is
                    // kept.
                    value = text.length() > 256 ? StringResolver.resolve("") : text;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught here; it is logged and the initial fallback is
            // returned.
            ErrorLogger.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
        return value;
    }

    /**
     * 获取设备硬件标识； 如获取不到，将会返回 null；
     *
     * @param context 上下文环境
     * @return 硬件标识
     */
    @SuppressLint("HardwareIds")
    public static String getHardwareId(Context context) {

        // A null context yields an empty string; with a context, Settings.Secure.getString returns
        // null when the named setting does not exist.
        if (context == null) {
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), StringResolver.resolve(""));
    }

    /**
     * 获取包名
     *
     * @param context 上下文环境
     * @return 包名
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文环境
     * @return 版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        if (context == null) {
            return "";
        }
        try {
            PackageManager manager = context.getPackageManager();
            // Looks up the package with no extra flags, which is enough for versionName; a
            // NameNotFoundException is logged and leaves the empty string.
            PackageInfo info = manager.getPackageInfo(DeviceUtils.getPackageName(context),
                    0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
        return versionName;
    }

    /**
     * 获取固定 key 的属性值
     *
     * @return 属性值
     */
    public static String getFixedKeyProperty() {
        // Passes an empty default, so an empty resolved key or an unset property both produce an
        // empty string.
        String value = getProperty(StringResolver.resolve(
                ""), "");
        return value;
    }

    /**
     * 获取机型版本名，为空时使用 Build.DISPLAY
     *
     * @return 机型版本
     */
    public static String getRomVersion() {
        // Uses a single resolved class with an empty default, so any reflection failure also gives
        // the empty string.
        String romVersion = getPropertyFromClass(StringResolver.resolve(""),
                StringResolver.resolve(""), "");
        ErrorLogger.debug(StringResolver.resolve(""), StringResolver.resolve("") + romVersion);
        // TextUtils.isEmpty treats both null and empty as missing, so either case falls back to
        // Build.DISPLAY and logs the substitute.
        if (TextUtils.isEmpty(romVersion)) {
            romVersion = Build.DISPLAY;
            ErrorLogger.debug(StringResolver.resolve(""), StringResolver.resolve("") + romVersion);

        }
        return romVersion;
    }

    /**
     * 获取指定 key 的属性
     *
     * @param key          获取指定 key 的属性
     * @param defaultValue 默认值;
     * @return key 为空时返回默认值；否则返回属性值
     */
    public static String getProperty(String key, String defaultValue) {
        // An empty or null key skips reflection entirely.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String value = getPropertyFromClass(StringResolver.resolve(""),
                key, defaultValue);
        // The second class is tried only when the first result is empty. A failed first lookup
        // returns defaultValue, so with a non-empty default such as "x" the fallback is skipped
        // and "x" is returned.
        if (TextUtils.isEmpty(value)) {
            value = getPropertyFromClass(StringResolver.resolve(""),
                    key, defaultValue);
        }
        return value;
    }

    private static String getPropertyFromClass(String clazz, String key,
                                               String defaultValue) {
        // Calls a public static method, named by the resolver, that takes (String key, String
        // default) on the named class.
        Object object = invokeStaticMethodByName(clazz, StringResolver.resolve(""),
                new Class[]{String.class, String.class}, new Object[]{key, defaultValue});
        // A null from the reflection chain, whether from a failure or from the target itself, is
        // replaced by defaultValue; any non-null result is cast to String.
        return object != null ? (String) object : defaultValue;
    }

    /**
     * A missing class and an argument mismatch are both logged and reported as null, so callers
     * cannot tell a failure from a null return.
     */
    private static Object invokeStaticMethodByName(String className, String methodName,
                                                   Class[] types, Object[] values) {
        try {
            Class clazz = Class.forName(className);
            return invokeStaticMethod(clazz, methodName, types, values);
        } catch (ClassNotFoundException e) {
            ErrorLogger.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        } catch (ReflectionException e) {
            ErrorLogger.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
        return null;
    }

    private static Object invokeStaticMethod(Class clazz, String methodName,
                                             Class[] types, Object[] values) throws ReflectionException {
        if (clazz == null) {
            throw new ReflectionException(StringResolver.resolve(""));
        }

        // A null type array must come with a null value array; otherwise both must be present and
        // of equal length. For example, two types with one value throws, with both lengths in the
        // message.
        if (types == null) {
            if (values != null) {
                throw new ReflectionException(StringResolver.resolve(""));
            }
        } else {
            if (values == null) {
                throw new ReflectionException(StringResolver.resolve(""));
            }
            int typesLength = types.length;
            int valuesLength = values.length;
            if (typesLength != valuesLength) {
                throw new ReflectionException(StringResolver.resolve("") + typesLength + StringResolver.resolve("") + valuesLength);
            }
        }
        try {
            // getMethod finds only public methods, including inherited ones; if there is no match,
            // the error is logged below and null is returned.
            Method method = clazz.getMethod(methodName, types);
            try {
                // The receiver is null because the target is static. Access errors, argument
                // errors and exceptions thrown by the target are each logged and fall through to
                // null.
                return method.invoke(null, values);
            } catch (IllegalAccessException ignore) {
                ErrorLogger.error(StringResolver.resolve(""),
                        StringResolver.resolve(""));
            } catch (IllegalArgumentException ignore) {
                ErrorLogger.error(StringResolver.resolve(""),
                        StringResolver.resolve(""));
            } catch (InvocationTargetException ignore) {
                ErrorLogger.error(StringResolver.resolve(""),
                        StringResolver.resolve(""));
            }
        } catch (NoSuchMethodException ignore) {
            ErrorLogger.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
        return null;
    }

    /**
     * Checked exception used only within this class to report bad reflection arguments;
     * invokeStaticMethodByName catches and logs it.
     */
    private static class ReflectionException extends Exception {
        ReflectionException(String msg) {
            super(msg);
        }
    }


    // the name the config resolver calls it by
    public static String getChannel(Context context) {
        // Returns exactly what getMetaDataValue returns, including its fallbacks for missing or
        // overlong values.
        return getMetaDataValue(context);
    }
}
