/*
 * Calls a public method on an object by name through reflection and returns its result, or null.
 * invokeMethod passes no types, so invokeMethodWithTypes derives them from the arguments' runtime
 * classes. Lookup failures are logged and other exceptions printed, and both give null.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtil
{
    /**
     * 动态调用对象的指定方法
     *
     * @param object     对象
     * @param methodName 方法名
     * @param args       入参
     * @return 执行结果
     */
    public static Object invokeMethod(Object object, String methodName, Object[] args)
    {
        return invokeMethodWithTypes(object, methodName, args, null);
    }

    /**
     * 动态调用对象的指定方法
     *
     * @param object     对象
     * @param methodName 方法名
     * @param args       入参
     * @param argsType   入参类型，为空时根据入参的类型判断
     * @return 执行结果
     */
    public static Object invokeMethodWithTypes(Object object, String methodName, Object[] args, Class<?>[] argsType)
    {
        if (object == null || TextUtils.isEmpty(methodName))
        {
            return null;
        }

        Object result = null;
        Class<?> clazz = object.getClass();

        try
        {
            Class<?>[] finalArgsType = argsType;
            // Types come from each argument's runtime class, so a parameter declared as a
            // primitive or a supertype will not match and lookup fails; a null argument throws
            // here and is caught below, giving null.
            if (finalArgsType == null && args != null)
            {
                finalArgsType = new Class[args.length];
                for (int i = 0; i < args.length; i++)
                {
                    finalArgsType[i] = args[i].getClass();
                }
            }

            // getMethod finds only public methods, including inherited ones, and needs exact
            // parameter types; null types mean a method with no arguments.
            Method method = clazz.getMethod(methodName, finalArgsType);

            method.setAccessible(true);

            // An exception thrown by the invoked method arrives wrapped and is printed by the
            // general catch, leaving result null.
            result = method.invoke(object, args);
        } catch (NoSuchMethodException e)
        {
            Logger2.e(StringResolver.resolve(""), StringResolver.resolve("") + methodName + StringResolver.resolve("") + object.getClass().getName());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
