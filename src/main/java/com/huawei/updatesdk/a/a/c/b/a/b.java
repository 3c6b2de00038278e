/*
 * Picks one of two implementations of interface a by probing the runtime once and caching the
 * result in the static state a_4. b() runs the probes in a fixed order. It tries d(), which reads
 * a static boolean field by reflection, and then c(), which calls a no-argument boolean method on
 * the object from c.c(). The first probe that returns true sets the state. a() always runs b()
 * before choosing, then returns d's singleton for state d and c's singleton otherwise.
 */
package com.huawei.updatesdk.a.a.c.b.a;

import com.gardalix.StringResolver;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class b {

    /**
     * State a.a_2.a means not yet probed. Only the first branch of b() assigns this field, so
     * after one call it stays at d, c or b for the life of the class.
     */
    private static a.a_2 a_4 = a.a_2.a;

    /**
     * Reassigned on every call to a(), so it holds whichever singleton was handed out last.
     */
    private static a b;

    public static a a() {
        b();
        // Only state d selects d's implementation, so state c and the failed state b both get c's.
        if (a_4 == a.a_2.d) {
            b = d.b();
        } else {
            b = c.b();
        }
        return b;
    }

    // Detects the source type once; returns whether a usable one was found.
    public static boolean b() {
        if (a_4 == a.a_2.a) {
            // d() is probed first; when it returns true, c() is never called.
            boolean mode = d();
            if (mode) {
                a_4 = a.a_2.d;
            } else {
                boolean fallbackFlag = c();
                if (fallbackFlag) {
                    a_4 = a.a_2.c;
                } else {
                    a_4 = a.a_2.b;
                    return false;
                }
            }
            return true;
        }
        // Later calls skip probing and report c or d as success and b as failure, matching the
        // first call's answer.
        if (a_4 != a.a_2.c && a_4 != a.a_2.d) {
            return false;
        }
        return true;
    }

    public static boolean c() {
        // Stays false when there is no provider, the method is missing, the call throws, or the
        // result is not a Boolean.
        boolean flag = false;
        try {
            Object provider = c.c();
            if (provider != null) {
                Method target = provider.getClass()
                        .getMethod(StringResolver.resolve(""));
                Object result = target.invoke(provider);
                if (result instanceof Boolean) {
                    flag = (boolean) result;
                }
            }
        } catch (NoSuchMethodException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (IllegalAccessException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (InvocationTargetException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        }
        // Logged on every path, including after a caught exception.
        com.huawei.updatesdk.a.a.b.a.a.a.a(StringResolver.resolve(""),
                StringResolver.resolve("") + flag);
        return flag;
    }

    private static boolean d() {
        boolean flag = false;
        try {
            // getBoolean(null) only works on a static field; an instance field throws
            // IllegalArgumentException, which the final catch turns into false.
            Class<?> targetClass = Class.forName(StringResolver.resolve(""));
            Field field = targetClass.getDeclaredField(StringResolver.resolve(""));
            // Needed so that a non-public field can be read.
            field.setAccessible(true);
            flag = field.getBoolean(null);
        } catch (ClassNotFoundException cnfe) {
            com.huawei.updatesdk.a.a.b.a.a.a.b(StringResolver.resolve(""),
                    StringResolver.resolve("") + cnfe.toString());
        } catch (NoSuchFieldException nsfe) {
            com.huawei.updatesdk.a.a.b.a.a.a.b(StringResolver.resolve(""),
                    StringResolver.resolve("") + nsfe.toString());
        } catch (IllegalAccessException iae) {
            com.huawei.updatesdk.a.a.b.a.a.a.b(StringResolver.resolve(""),
                    StringResolver.resolve("") + iae.toString());
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.b(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        }
        com.huawei.updatesdk.a.a.b.a.a.a.a(StringResolver.resolve(""),
                StringResolver.resolve("") + flag);
        return flag;
    }
}
