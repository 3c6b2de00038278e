/*
 * Routes calls made on service interfaces to implementation objects. The constructor maps each
 * interface's simple name to a ServiceEntry, which holds one implementation instance and the
 * interface's methods keyed by signature; the built-in services go in first, then every pair from
 * PluginManager. postRequest runs dispatchRequest on a Handler's thread. dispatchRequest looks up
 * the entry by the request's class name, invokes the matching method reflectively, and posts any
 * thrown error back on the request. Results of type h are kept by serial in pending, so cancel can
 * abort them and discard can drop them.
 */
package com.netease.nimlib.dispatch;

import android.os.Handler;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.nimlib.d.e.n;
import com.netease.nimlib.k.b.b.a;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.passthrough.PassthroughService;
import com.netease.nimlib.sdk.redpacket.RedPacketService;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.test.MockTestService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ServiceDispatcher {
    /**
     * Keyed by simple name, so a later register with the same simple name replaces the earlier
     * entry.
     */
    private final Map<String, ServiceDispatcher.ServiceEntry> services = new HashMap();
    /**
     * SparseArray is not synchronized, so every access below locks on it. Writes happen on the
     * handler thread, while cancel and discard may run on other threads.
     */
    private final SparseArray<h> pending = new SparseArray();
    private final Handler handler;

    ServiceDispatcher() {
        // All dispatch runs on this one Handler's thread, so service methods execute one at a
        // time, in the order they were posted.
        this.handler = com.netease.nimlib.e.b.a.c().getHandler(StringResolver.resolve(""));
        this.register(AuthService.class, com.netease.nimlib.d.e.a.class);
        this.register(MsgService.class, com.netease.nimlib.d.e.f.class);
        this.register(TeamService.class, com.netease.nimlib.d.e.m.class);
        this.register(SystemMessageService.class, com.netease.nimlib.d.e.l.class);
        this.register(UserService.class, n.class);
        this.register(FriendService.class, com.netease.nimlib.d.e.c.class);
        this.register(NosService.class, com.netease.nimlib.d.e.g.class);
        this.register(SettingsService.class, com.netease.nimlib.d.e.k.class);
        this.register(EventSubscribeService.class, com.netease.nimlib.d.e.b.class);
        this.register(RobotService.class, com.netease.nimlib.d.e.j.class);
        this.register(RedPacketService.class, com.netease.nimlib.d.e.i.class);
        this.register(MockTestService.class, com.netease.nimlib.d.e.e.class);
        this.register(MiscService.class, com.netease.nimlib.d.e.d.class);
        this.register(PassthroughService.class, com.netease.nimlib.d.e.h.class);
        // Plugin interactors are registered after the built-ins, so a plugin interface with the
        // same simple name as a built-in replaces that entry.
        Map interactors = com.netease.nimlib.plugin.PluginManager.getInstance().getInteractors();
        Iterator iterator = interactors.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry pair = (Map.Entry)iterator.next();
            this.register((Class)pair.getKey(), (Class)pair.getValue());
        }

        a.c(StringResolver.resolve(""), StringResolver.resolve("") + this.services.size());
    }

    /**
     * Only results of type h are remembered. A null or other result is not tracked, and cancel on
     * that request then finds nothing to abort.
     */
    void postRequest(final EventRequest request) {
        this.handler.post(new Runnable() {
            public void run() {
                Object future = ServiceDispatcher.this.dispatchRequest(request);
                if(future instanceof h) {
                    synchronized(ServiceDispatcher.this.pending) {
                        ServiceDispatcher.this.pending.put(request.getSerial(), (h)future);
                    }
                }

            }
        });
    }

    /**
     * The future is removed under the lock but aborted outside it, so abort does not hold up other
     * pending updates. A repeated cancel finds nothing and aborts nothing.
     */
    public void cancel(EventRequest request) {
        a.c(StringResolver.resolve(""), StringResolver.resolve("") + request);
        AbortableFuture future = null;
        synchronized(this.pending) {
            future = (AbortableFuture)this.pending.get(request.getSerial());
            this.pending.remove(request.getSerial());
        }

        if(future != null) {
            future.abort();
        }
    }

    /**
     * Drops the pending entry without aborting it.
     */
    void discard(EventRequest request) {
        synchronized(this.pending) {
            this.pending.remove(request.getSerial());
        }
    }

    /**
     * Returns null when no service is registered for the request's class name, or when the call
     * throws. In the throwing case the error is set on the request and posted rather than
     * propagated.
     */
    public Object dispatchRequest(EventRequest request) {
        ServiceDispatcher.ServiceEntry service = (ServiceDispatcher.ServiceEntry)this.services.get(request.getClassName());
        if(service == null) {
            return null;
        } else {
            // The request is published to BaseService as the current transaction for the duration
            // of the call. It is cleared on both the normal path and the throwing path, so a later
            // call never sees it.
            BaseService.setTransaction(request);

            Object result;
            try {
                a.c(StringResolver.resolve(""), StringResolver.resolve("") + request);
                result = service.invoke2(request);
            } catch (Throwable caught) {
                Throwable error = caught;

                try {
                    // Method.invoke wraps exceptions thrown by the service in
                    // InvocationTargetException. Unwrapping means, for example, that an
                    // IllegalStateException thrown inside the implementation is posted instead of
                    // its wrapper.
                    if(caught instanceof InvocationTargetException && caught.getCause() != null) {
                        error = caught.getCause();
                    }

                    a.b(StringResolver.resolve(""), StringResolver.resolve("") + request + StringResolver.resolve(""), error);
                    request.setError(error).post();
                } finally {
                    BaseService.setTransaction(null);
                }

                return null;
            }

            BaseService.setTransaction(null);
            return result;
        }
    }

    /**
     * Matches on simple name only, the same key that register uses.
     */
    boolean serves(Class<?> interactor) {
        return this.services.containsKey(interactor.getSimpleName());
    }

    private void register(Class<?> interactor, Class<? extends BaseService> service) {
        this.services.put(interactor.getSimpleName(), new ServiceDispatcher.ServiceEntry(interactor, service));
    }

    private static class ServiceEntry {
        private final Map<String, Method> methods = new HashMap();
        private BaseService handler;

        /**
         * Only methods declared directly on the interface are indexed. The implementation is
         * created once through its no-argument constructor and shared by every call to this entry.
         */
        public ServiceEntry(Class<?> interactor, Class<? extends BaseService> clazz) {
            Method[] declaredMethods = interactor.getDeclaredMethods();
            int count = declaredMethods.length;

            for(int index = 0; index < count; ++index) {
                Method m = declaredMethods[index];
                this.methods.put(this.signatureOf(m), m);
            }

            try {
                this.handler = (BaseService)clazz.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        /**
         * The key is the method name followed by each parameter's simple type name, each preceded
         * by a resolved string, so overloads such as foo(String) and foo(String, int) get distinct
         * keys.
         */
        private String signatureOf(Method method) {
            StringBuilder sb = new StringBuilder();
            sb.append(method.getName());
            Class[] parameterTypes = method.getParameterTypes();
            int count = parameterTypes.length;

            for(int index = 0; index < count; ++index) {
                Class parameterType = parameterTypes[index];
                sb.append(StringResolver.resolve(""));
                sb.append(parameterType.getSimpleName());
            }

            return sb.toString();
        }

        /**
         * Finds the indexed interface Method by the request method's signature, then invokes it on
         * the implementation with the request's args. Invoking an interface Method on an
         * implementing object runs that object's override.
         */
        public Object invoke2(EventRequest request) throws Throwable {
            Method method = (Method)this.methods.get(this.signatureOf(request.getMethod()));
            return method.invoke(this.handler, request.getArgs());
        }
    }
}
