/*
 * Singleton implementation of a, used by b.a() only when detection reached state d. It follows the
 * same pattern as c: a private reflective factory call returns an object or null, and a() invokes
 * a named public method on it to read an int level. The final class with a private constructor
 * allows instances only through b(). a_2.d() treats a level of 0 as the signal to query one URI
 * before another.
 */
package com.huawei.updatesdk.a.a.c.b.a;

import com.gardalix.StringResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class d implements a {

    private static d b = null;

    /**
     * Guards the lazy creation in b() so that only one instance is ever built.
     */
    private static final Object a_4 = new Object();

    private d() {}

    public static d b() {
        synchronized (a_4) {
            if (b == null) {
                b = new d();
            }
            return b;
        }
    }

    // Obtains an instance through a static factory method looked up by reflection.
    private static Object c() {
        try {
            Class<?> targetClass = Class.forName(StringResolver.resolve(""));
            Method target = targetClass.getDeclaredMethod(StringResolver.resolve(""));
            // Any failure, including SecurityException, is logged and leads to a null return.
            return target.invoke(targetClass);
        } catch (ClassNotFoundException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (SecurityException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (NoSuchMethodException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (IllegalAccessException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (IllegalArgumentException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (InvocationTargetException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        }
        return null;
    }

    @Override
    public int a() {
        // -1 is left only when the reflective call on a non-null object throws.
        int level = -1;
        Object invoked = c();
        if (invoked != null) {
            try {
                Method method = invoked.getClass()
                        .getMethod(StringResolver.resolve(""));
                Object result = method.invoke(invoked);
                // For example, Integer 5 gives 5, while null or a String gives 0.
                level = result instanceof Integer ? (int) result : 0;
            } catch (NoSuchMethodException e) {
                com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + e.toString());
            } catch (InvocationTargetException e) {
                com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + e.toString());
            } catch (IllegalAccessException e) {
                com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + e.toString());
            }
        } else {
            // A missing object yields 0, not -1, so for a_2.d() it looks the same as an explicit 0
            // level.
            level = 0;
        }
        return level;
    }
}
