/*
 * Routes service calls and observer events through one process-wide instance. init must run first:
 * invoke, reply, cancel and sendEvent otherwise throw IllegalStateException. A call either runs at
 * once on the service dispatcher and returns its result, or is stored in a serial-keyed pending
 * table and posted, returning a PendingRequest that reply completes later. Reply and cancel both
 * take the pending entry under one lock, so whichever comes first wins. Events from sendEvent
 * reach the observer registry on the main handler.
 */
package com.netease.nimlib.dispatch;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.thread.HandlerManager;

import java.util.HashSet;
import java.util.Set;

public class EventManager {
    /**
     * Set only by init. A second init replaces it, and requests still pending in the earlier
     * instance can no longer be reached through the static methods.
     */
    private static EventManager instance;
    private final Handler handler;
    private final ObserverRegistry observerRegistry;
    private final ServiceDispatcher serviceDispatcher;
    /**
     * Maps a request serial to its waiting result. Every get, put and remove happens while holding
     * this map's monitor, because invoke, reply and cancel may run on different threads.
     */
    private final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    // class/method pairs that skip the readiness check
    private final Set<Pair<String, String>> whitelist = new HashSet();

    private EventManager(Context context) {
        Handler createMainHandler = HandlerManager.createMainHandler(context);
        this.handler = createMainHandler;
        this.observerRegistry = new ObserverRegistry(createMainHandler);
        this.serviceDispatcher = new ServiceDispatcher();
        initWhitelist();
    }

    static boolean cancel(EventRequest eventRequest) {
        checkInit();
        return instance.doCancel(eventRequest);
    }

    static void reply(EventRequest eventRequest) {
        checkInit();
        instance.doReply(eventRequest);
    }

    private Object doInvoke(EventRequest eventRequest) {
        // A request that the observer registry handles itself never reaches the service
        // dispatcher, and the caller gets null.
        if (this.observerRegistry.handleRequest(eventRequest)) {
            return null;
        }
        // When the context is not ready, a call that is not whitelisted is reported but still goes
        // on to be dispatched.
        if (!NimContext.isReady() && !isWhitelisted(eventRequest)) {
            NimContext.reportNotReady();
        }
        // No-looper requests run synchronously and return the dispatcher's result. They never
        // enter the pending table, so a later reply or cancel for them finds nothing.
        if (eventRequest.isNoLooper()) {
            return this.serviceDispatcher.dispatchRequest(eventRequest);
        }
        // The entry is stored before the request is posted, and both steps happen under the lock.
        // A reply arriving on another thread therefore blocks until the entry exists instead of
        // missing it. A reused serial overwrites the older entry.
        synchronized (this.pendingRequests) {
            PendingRequest pendingRequest = new PendingRequest(eventRequest);
            this.pendingRequests.put(eventRequest.getSerial(), pendingRequest);
            this.serviceDispatcher.postRequest(eventRequest);
            return pendingRequest;
        }
    }

    private boolean isWhitelisted(EventRequest eventRequest) {
        return this.whitelist.contains(new Pair(eventRequest.getClassName(), eventRequest.getMethodName()));
    }

    private boolean doCancel(EventRequest eventRequest) {
        synchronized (this.pendingRequests) {
            // False when the serial is unknown: the reply has already come, the request was
            // already cancelled, or it ran synchronously.
            if (this.pendingRequests.get(eventRequest.getSerial()) == null) {
                return false;
            }
            // Removing first means a reply arriving afterwards finds no entry and posts no
            // notification. If the dispatcher's cancel then throws, the method returns false, but
            // the entry stays removed.
            this.pendingRequests.remove(eventRequest.getSerial());
        }
        try {
            this.serviceDispatcher.cancel(eventRequest);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    private void doReply(final EventRequest eventRequest) {
        PendingRequest pendingRequest;
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + eventRequest);
        synchronized (this.pendingRequests) {
            // Taking and removing the entry in one locked step means each serial completes at most
            // once.
            final PendingRequest pendingRequest2 = this.pendingRequests.get(eventRequest.getSerial());
            this.pendingRequests.remove(eventRequest.getSerial());
            pendingRequest = pendingRequest2;
        }
        if (pendingRequest != null) {
            pendingRequest.setResult(eventRequest.getResultCode(), eventRequest.getResultData());
            this.serviceDispatcher.discard(eventRequest);
            // The result is stored before the notification is posted. notifyResult runs on the
            // request's own handler when it supplies one, and on the main handler otherwise.
            Handler createHandler = eventRequest.createHandler();
            if (createHandler == null) {
                createHandler = this.handler;
            }
            createHandler.post(new Runnable() {
                @Override
                public void run() {
                    pendingRequest.notifyResult();
                }
            });
        }
    }

    private void postEvent(final EventRequest eventRequest) {
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + eventRequest);
        // Observers get the event later, on the main handler's thread, not on the sender's thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                EventManager.this.observerRegistry.deliver(eventRequest);
            }
        });
    }

    public static void init(Context context) {
        instance = new EventManager(context);
    }

    static Object invoke(EventRequest eventRequest) {
        checkInit();
        return instance.doInvoke(eventRequest);
    }

    private void initWhitelist() {
        // Two class/method pairs are added once, at construction. isWhitelisted matches a request
        // only when both names are exactly equal to a stored pair.
        this.whitelist.add(new Pair(StringResolver.resolve(""), StringResolver.resolve("")));
        this.whitelist.add(new Pair(StringResolver.resolve(""), StringResolver.resolve("")));
    }

    public static void sendEvent(String str, Object obj) {
        checkInit();
        EventRequest eventRequest = new EventRequest();
        eventRequest.setEventName(str).setArgs(new Object[]{obj});
        instance.postEvent(eventRequest);
    }

    /** Whether this dispatcher serves the interface: an observer interface, or a service it has registered. */
    public static boolean serves(Class<?> clazz) {
        // Returns false before init, whatever class is passed.
        return instance != null && (clazz.isAnnotationPresent(d.class) || instance.serviceDispatcher.serves(clazz));
    }

    /** The observers registered under the event name get the event at once, on the caller's thread. */
    public static void notifyObservers(String eventName, Object event) {
        if (instance != null) {
            instance.observerRegistry.notifyObservers(eventName, event);
        }
    }

    private static void checkInit() {
        if (instance == null) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
    }
}
