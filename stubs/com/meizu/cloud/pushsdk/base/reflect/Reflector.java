// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.base.reflect.Reflector, reflective method calls on an object's class.
package com.meizu.cloud.pushsdk.base.reflect;

import java.lang.reflect.Method;

public final class Reflector {
    private final Class<?> type;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector of(Object target) {
        return new Reflector(target.getClass());
    }

    public MethodCall method(String name, Class<?>... parameterTypes) {
        return new MethodCall(type, name, parameterTypes);
    }

    public static final class MethodCall {
        private final Class<?> type;
        private final String name;
        private final Class<?>[] parameterTypes;

        MethodCall(Class<?> type, String name, Class<?>[] parameterTypes) {
            this.type = type;
            this.name = name;
            this.parameterTypes = parameterTypes;
        }

        public <T> ReflectResult<T> invoke(Object target, Object... args) {
            ReflectResult<T> result = new ReflectResult<>();
            try {
                Method method = type.getMethod(name, parameterTypes);
                @SuppressWarnings("unchecked")
                T value = (T) method.invoke(target, args);
                result.value = value;
                result.success = true;
            } catch (Exception e) {
                result.success = false;
            }
            return result;
        }
    }
}
