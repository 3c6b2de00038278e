/*
 * Implements the callback interface a by turning session-level transfer events into calls on each
 * registered task's listener. Each event looks up the tasks for its session id through
 * f.a().a(sessionId) and returns at once if the list is null. Otherwise it posts a Runnable to one
 * shared Handler, so listener callbacks run on that handler's thread and their exceptions are
 * caught and logged. Tasks whose f() reports cancellation are skipped. Progress is throttled per
 * instance, and completion also reports the tasks' ids to m.a.c.a before the listeners are posted.
 */
package com.netease.nimlib.m.a.a;

import android.os.Handler;

import com.gardalix.StringResolver;
import com.netease.nimlib.c_2;
import com.netease.nimlib.util.t;

import java.util.HashSet;
import java.util.List;

class b implements a {
    /**
     * One Handler for every instance, created when the class loads from the context returned by
     * c_2.d().
     */
    private static final Handler a_4 = com.netease.nimlib.e.b.a.b(c_2.d());

    /**
     * Time of the last progress dispatch, read from t.a(); starting at 0 lets the first progress
     * call pass whenever t.a() returns at least 200.
     */
    private long d = 0;
    private String b;
    /**
     * Passed as the first argument to every m.a.c.a call made on completion.
     */
    private String c;

    b(String taskId, String sessionId) {
        this.b = taskId;
        this.c = sessionId;
    }

    private void c(String sessionId, final String reason) {
        final List<d> tasks = e(sessionId);
        if (tasks == null) return;

        a(new Runnable() {
            @Override
            public void run() {
                for (d task : tasks) {
                    if (task.f()) continue;
                    e listener = task.g();
                    if (listener != null) {
                        listener.onExpire(task, reason);
                    }
                }
            }
        });
    }

    private void d(String sessionId, final long progress) {
        // Example: after a dispatch at 1000, a call at 1150 is dropped and one at 1200 passes. The
        // window is per instance rather than per session, and dropped values are not queued. The
        // timestamp moves only once tasks are found, so calls for sessions with no tasks do not
        // use up the window.
        long current = t.a();
        // progress callbacks are throttled to one per 200 ms
        if (current - this.d < 200) return;

        final List<d> tasks = e(sessionId);
        if (tasks == null) return;

        // update the last progress time
        this.d = current;
        final String sessionIdFinal = sessionId;

        a(new Runnable() {
            @Override
            public void run() {
                for (d task : tasks) {
                    if (task.f()) continue;
                    e listener = task.g();
                    if (listener != null) {
                        listener.onProgress(task, progress);
                    }
                }

                // After the task listeners run, any tracker registered for the session also
                // receives the progress value.
                g tracker = f.a().b(sessionIdFinal);
                if (tracker != null) {
                    tracker.a(progress);
                }
            }
        });
    }

    /**
     * 根据id找到对应的所有回调Task
     */
    private List<d> e(String sessionId) {
        // Callers treat a null result as having no tasks and return without posting anything.
        return f.a().a(sessionId);
    }

    /**
     * The six interface methods only delegate: a(id) start, b(id) complete, a(id, String) fail,
     * b(id, long) length, a(id, long) progress, b(id, String) expire; the overloads differ only by
     * parameter type.
     */
    @Override
    public void a(String sessionId) {
        c(sessionId);
    }

    @Override
    public void b(String sessionId) {
        d(sessionId);
    }

    @Override
    public void a(String sessionId, String error) {
        d(sessionId, error);
    }

    @Override
    public void b(String sessionId, long totalSize) {
        c(sessionId, totalSize);
    }

    @Override
    public void a(String sessionId, long offset) {
        d(sessionId, offset);
    }

    @Override
    public void b(String sessionId, String reason) {
        c(sessionId, reason);
    }

    private void c(String sessionId) {
        final List<d> tasks = e(sessionId);
        if (tasks == null) return;

        a(new Runnable() {
            @Override
            public void run() {
                for (d task : tasks) {
                    if (task.f()) continue;
                    if (task.g() != null) {
                        task.g().onStart(task);
                    }
                }
            }
        });
    }

    private synchronized void a(String cacheKey, List<d> tasks) {
        // Collects the distinct task.b() values, so duplicate ids are reported once. HashSet
        // iteration order is unspecified, so which id gets the b(...) call is not predictable;
        // with ids x, x, y either x or y may come last.
        HashSet<String> sessionIds = new HashSet<>();
        for (int i = 0; i < tasks.size(); i++) {
            sessionIds.add(tasks.get(i).b());
        }
        // the last distinct id takes the b(...) call, every other one the a(...) call
        int index = 0;
        for (String key : sessionIds) {
            index++;
            if (index == sessionIds.size()) {
                com.netease.nimlib.m.a.c.a.b(this.c, key);
            } else {
                com.netease.nimlib.m.a.c.a.a(this.c, key);
            }
        }
    }

    private void c(String sessionId, final long length) {
        final List<d> tasks = e(sessionId);
        if (tasks == null) return;

        a(new Runnable() {
            @Override
            public void run() {
                for (d task : tasks) {
                    if (task.f()) continue;
                    if (task.g() != null) {
                        task.g().onGetLength(task, length);
                    }
                }
            }
        });
    }

    private void d(final String sessionId) {
        final List<d> tasks = e(sessionId);
        if (tasks == null) return;

        // Ids are reported synchronously on the caller's thread, before the onOK callbacks are
        // posted to the handler.
        a(sessionId, tasks);

        a(new Runnable() {
            @Override
            public void run() {
                for (d task : tasks) {
                    if (task.f()) continue;
                    if (task.g() != null) {
                        task.g().onOK(task);
                    }
                }
            }
        });
    }

    private void d(String sessionId, final String reason) {
        final List<d> tasks = e(sessionId);
        if (tasks == null) return;

        a(new Runnable() {
            @Override
            public void run() {
                for (d task : tasks) {
                    if (task.f()) continue;
                    if (task.g() != null) {
                        task.g().onFail(task, reason);
                    }
                }
            }
        });
    }

    private void a(final Runnable runnable) {
        a_4.post(new Runnable() {
            @Override
            public void run() {
                // The try wraps the whole loop, so a Throwable from one listener is logged and
                // skips the remaining tasks in that event, instead of reaching the handler's
                // looper.
                try {
                    runnable.run();
                } catch (Throwable throwable) {
                    com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("")
                            + throwable.getMessage());
                }
            }
        });
    }
}
