/*
 * Keeps a list of Observer callbacks for each event name and fans events out to them.
 * handleRequest treats some calls as subscriptions and adds or removes the observer: those on a
 * method, or on an interface, annotated with d whose arguments are exactly an Observer and a
 * Boolean. deliver and notifyObservers pass the event to every observer listed under its name.
 * Notification walks a copy of the list, so callbacks may subscribe or unsubscribe without
 * disturbing the loop.
 */
package com.netease.nimlib.dispatch;

import android.os.Handler;

import com.gardalix.StringResolver;
import com.netease.nimlib.k.b.b.a;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.inprocess.InProcessIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObserverRegistry {
    private final Map<String, List<Observer>> observers = new ConcurrentHashMap();
    private final ObserverDispatcher poster;

    ObserverRegistry(Handler handler) {
        this.poster = new ObserverDispatcher(handler);
    }

    /**
     * Returns true only when the request was consumed as a subscribe or an unsubscribe. On
     * subscribe, the observer is also handed to poster.dispatch with the event name right after it
     * is added.
     */
    public boolean handleRequest(EventRequest eventRequest) {
        if((eventRequest.getMethod().getDeclaringClass().getAnnotation(d.class) != null) || (eventRequest.getMethod().getAnnotation(d.class) != null)) {
            Object[] args = eventRequest.getArgs();
            if(args != null && args.length == 2 && args[0] instanceof Observer && args[1] instanceof Boolean) {
                Observer observer = (Observer)args[0];
                if(((Boolean)args[1]).booleanValue()) {
                    this.subscribe(eventRequest.getEventName(), observer);
                    this.poster.dispatch(eventRequest.getEventName(), observer);
                } else {
                    this.unsubscribe(eventRequest.getEventName(), observer);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Only args[0] is treated as the event. The return value is whether a list exists for the
     * name, even an empty one.
     */
    boolean deliver(EventRequest eventRequest) {
        String eventName = eventRequest.getEventName();
        // the app registers its observers with the in-process NIM stand-in
        InProcessIM.get().deliver(eventName, eventRequest.getArgs()[0]);
        return notifyObservers(eventName, eventRequest.getArgs()[0]);
    }

    /** Tells the observers registered under the name; false when there are none. */
    boolean notifyObservers(String eventName, Object event) {
        List<Observer> list = this.observers.get(eventName);
        if (list == null) {
            return false;
        }
        // The copy is taken under the same lock that subscribe and unsubscribe hold, so the list
        // cannot change while it is copied. Callbacks then run outside the lock.
        synchronized (list) {
            list = new ArrayList(list);
        }
        for (Observer o : list) {
            o.onEvent(event);
        }
        return true;
    }

    /**
     * An emptied list stays in the map, so notifyObservers still returns true for that name.
     */
    private void unsubscribe(String eventName, Observer observer) {
        List list = (List)this.observers.get(eventName);
        if(list != null) {
            synchronized(list) {
                list.remove(observer);
            }

            this.logChange(false, eventName);
        }

    }

    private void subscribe(String eventName, Observer observer) {
        List list = (List)this.observers.get(eventName);
        if(list == null) {
            list = new ArrayList();
            this.observers.put(eventName, list);
        }

        synchronized(list) {
            // Subscribing an observer already present, by equals, is ignored and not logged.
            if(list.contains(observer)) {
                return;
            }

            list.add(observer);
        }

        this.logChange(true, eventName);
    }

    /**
     * Passes a.B a line made of a prefix chosen by registered and the event name.
     */
    private void logChange(boolean registered, String eventName) {
        StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(StringResolver.resolve(registered?"":""));
        sb.append(eventName);
        a.B(sb.toString());
    }
}
