/*
 * Keeps a static registry from task name to class, so that a lookup by name creates a new instance
 * of the registered class as a d.
 */
package com.huawei.updatesdk.a.b.d;

import static com.gardalix.StringResolver.resolve;

import com.huawei.updatesdk.a.b.d.a.d;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务注册类
 */
public class a_2 {
    private static final Map<String, Class> a = new HashMap<>();

    /**
     * An unregistered name throws, with the name appended to the message; otherwise newInstance
     * needs an accessible no-argument constructor.
     */
    public static d a(String name) throws InstantiationException, IllegalAccessException {
        Class clazz = a.get(name);
        if (clazz == null) {
            throw new InstantiationException(resolve("") + name);
        } else {
            return (d) clazz.newInstance();
        }
    }

    /**
     * 任务注册，把任务名称和任务类以key-value的形式放入MAP
     *
     * @param name 任务名
     * @param clazz 任务类
     */
    public static void a(String name, Class clazz) {
        // Registering an existing name again replaces the earlier class.
        a.put(name, clazz);
    }
}
