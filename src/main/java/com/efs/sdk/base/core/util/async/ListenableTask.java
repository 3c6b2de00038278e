/*
 * Runs the wrapped RequestTask and passes its result to registered TaskListeners: execute calls
 * the task, gives the task and result to every listener's onPreResult, then gives the result to
 * every listener's result. run delegates to execute so the object can be given to an executor. Any
 * Throwable, from the task or from a listener, is logged and swallowed. execute then returns
 * whatever result was already obtained, or null if call itself threw.
 */
package com.efs.sdk.base.core.util.async;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenableTask<T> implements Runnable {
    private List<TaskListener<T>> listeners;
    private RequestTask<T> task;

    public ListenableTask(RequestTask<T> task) {
        this.listeners = new ArrayList(5);
        this.task = task;
    }

    /**
     * Listeners must be added before execute runs to receive callbacks; duplicates are kept and
     * are notified once per copy.
     */
    public final void addListeners(List<TaskListener<T>> list) {
        this.listeners.addAll(list);
    }

    @Override // java.lang.Runnable
    public void run() {
        execute();
    }

    public final T execute() {
        T t = null;
        try {
            // Walks the listeners without invoking any callback.
            Iterator<TaskListener<T>> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next();
            }
            t = this.task.call();
            Iterator<TaskListener<T>> it2 = this.listeners.iterator();
            while (it2.hasNext()) {
                it2.next().onPreResult(this.task, t);
            }
            Iterator<TaskListener<T>> it3 = this.listeners.iterator();
            while (it3.hasNext()) {
                it3.next().result(t);
            }
        } catch (Throwable th) {
            Log.w(StringResolver.resolve(""), th);
            // Walks the listeners without invoking any callback.
            Iterator<TaskListener<T>> it4 = this.listeners.iterator();
            while (it4.hasNext()) {
                it4.next();
            }
        }
        return t;
    }
}
