/*
 * Lazily created singleton implementing a, which reads an int level from an object obtained by
 * reflection. c() calls a named static no-argument factory and returns its result, or null on any
 * failure; b.c() uses the same object. a() calls c() on each invocation and then invokes a named
 * public method on the result. It returns the Integer value, 0 when there is no object or the
 * result is not an Integer, and -1 when method lookup or invocation throws.
 */
package com.huawei.updatesdk.a.a.c.b.a;

import com.gardalix.StringResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class c implements a {

    private static c b = null;

    /**
     * Lock for lazy creation, so that concurrent first calls to b() build only one instance.
     */
    private static final Object a_4 = new Object();

    public static c b() {
        synchronized (a_4) {
            if (b == null) {
                b = new c();
            }
            return b;
        }
    }

    // Obtains an instance through a static factory method looked up by reflection.
    public static Object c() {
        try {
            Class<?> targetClass = Class.forName(StringResolver.resolve(""));
            Method target = targetClass.getDeclaredMethod(StringResolver.resolve(""));
            // The receiver argument is ignored for a static method; a non-static target would fail
            // and be caught below.
            return target.invoke(targetClass);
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
        } catch (ClassNotFoundException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        }
        // Reached only after a caught exception, so callers must handle null.
        return null;
    }

    @Override
    public int a() {
        // -1 survives only when one of the three catches runs; for example, a method that throws
        // gives -1, while one returning Integer 3 gives 3.
        int level = -1;
        try {
            Object invoked = c();
            if (invoked != null) {
                // getMethod only finds public methods, including inherited ones.
                Method method = invoked.getClass()
                        .getMethod(StringResolver.resolve(""));
                Object result = method.invoke(invoked);
                if (result instanceof Integer) {
                    level = (int) result;
                } else {
                    // A null or non-Integer result counts as 0, the same as a missing object.
                    level = 0;
                }
            } else {
                level = 0;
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
        return level;
    }
}
