package com.netease.nimlib.dispatch;

import com.netease.nimlib.sdk.InvocationFuture;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes the object NIMClient.getService hands out for an SDK interface: each call becomes an EventRequest that the
 * EventManager gives to the observer registry or the service dispatcher. The services answer at once, so a call runs
 * on the caller's thread; a service that replies through its transaction answers the future made here.
 */
final class g {
    private g() {
    }

    static Object a(Class<?> interfaceClass) {
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class<?>[]{interfaceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        EventRequest request = new EventRequest().setMethod(method).setArgs(args);
                        Object future = InvocationFuture.class.isAssignableFrom(method.getReturnType())
                                ? a_2.a(request) : null;
                        request.setNoLooper(true);
                        Object result = EventManager.invoke(request);
                        return result == null ? future : result;
                    }
                });
    }
}
