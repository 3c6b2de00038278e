// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.base.reflect.ReflectResult, the outcome of a reflective call.
package com.meizu.cloud.pushsdk.base.reflect;

public class ReflectResult<T> {
    public boolean success;
    public T value;
}
