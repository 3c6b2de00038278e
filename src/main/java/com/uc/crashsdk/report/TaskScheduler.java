/*
 * Lazily creates handlers on three HandlerThreads and on the main looper, chosen by thread type 0
 * to 3, and posts Runnables to them. postDelayed wraps each Runnable in a DelayedTask with id 10
 * and maps the original to its wrapper and thread type in pendingTasks; when the wrapper runs,
 * executeTask removes that entry and runs the original. isPending and cancel read the same map, so
 * a task counts as pending from posting until it starts or is cancelled.
 */
package com.uc.crashsdk.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.gardalix.StringResolver;

import java.util.HashMap;

public class TaskScheduler {
  /**
   * Volatile so the unlocked null check in getHandler sees a thread started by another caller; the
   * synchronized start method checks again before creating one.
   */
  private static volatile HandlerThread ioThread = null;
  private static Handler ioHandler = null;
  private static volatile HandlerThread timerThread = null;
  private static Handler timerHandler = null;
  private static volatile HandlerThread workerThread = null;
  private static Handler workerHandler = null;
  private static Handler mainHandler = null;
  /**
   * Keyed by the caller's Runnable, so posting the same Runnable twice replaces its entry and only
   * the latest wrapper can be cancelled.
   */
  private static final HashMap<Object, Object[]> pendingTasks = new HashMap<Object, Object[]>();

  public static Handler getHandler(int threadType) {
    Handler handler = null;
    switch (threadType) {
      case 0: {
        if (ioThread == null) {
          startIoThread();
        }
        handler = ioHandler;
        break;
      }
      case 1: {
        if (workerThread == null) {
          startWorkerThread();
        }
        handler = workerHandler;
        break;
      }
      case 2: {
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
        handler = mainHandler;
        break;
      }
      case 3: {
        if (timerHandler == null) {
          startTimerThread();
        }
        handler = timerHandler;
        break;
      }
      // Any type outside 0 to 3 throws, with the type in the message.
      default: {
        throw new RuntimeException(new StringBuilder(StringResolver.resolve("")).append(threadType).toString());
      }
    }
    return handler;
  }

  public static boolean isPending(Runnable r) {
    if (r == null) {
      return false;
    } else {
      Object[] taskInfo;
      synchronized (pendingTasks) {
        taskInfo = pendingTasks.get(r);
      }
      return taskInfo != null;
    }
  }

  private synchronized static void startTimerThread() {
    if (timerThread == null) {
      timerThread = new HandlerThread(StringResolver.resolve(""), Process.THREAD_PRIORITY_DEFAULT);
      timerThread.start();
      timerHandler = new Handler(timerThread.getLooper());
    }
  }

  private synchronized static void startWorkerThread() {
    if (workerThread == null) {
      workerThread = new HandlerThread(StringResolver.resolve(""), Process.THREAD_PRIORITY_DEFAULT);
      workerThread.start();
      workerHandler = new Handler(workerThread.getLooper());
    }
  }

  public static boolean postDelayed(int threadType, Runnable r, long delayMillis) {
    if (r == null) {
      return false;
    }
    Handler handler = getHandler(threadType);
    if (handler == null) {
      return false;
    }
    // The handler holds this wrapper, not r, which is why cancel needs the map to find it.
    Runnable task = new DelayedTask(10, new Object[]{r});
    synchronized (pendingTasks) {
      pendingTasks.put(r, new Object[]{task, threadType});
    }
    return handler.postDelayed(task, delayMillis);
  }

  public static void executeTask(int taskId, Object[] args) {
    switch(taskId) {
      case 10: {
        assert args != null;
        Runnable r = (Runnable)args[0];
        synchronized (pendingTasks) {
          // The entry goes before r.run(), so r can repost itself and count as pending again.
          if (pendingTasks.get(r) != null) {
            pendingTasks.remove(r);
          }
        }
        r.run();
        break;
      }
      default:
        assert false;
    }
  }

  public static boolean post(int threadType, Runnable r) {
    return postDelayed(threadType, r, 0);
  }

  public static void cancel(Runnable r) {
    if (r == null) {
      return;
    }
    Object[] task;
    synchronized (pendingTasks) {
      task = pendingTasks.get(r);
    }
    if (task == null) {
      return;
    }
    Handler handler = null;
    // The stored thread type selects the handler that received the wrapper.
    switch ((Integer)task[1]) {
      case 0: {
        handler = ioHandler;
        break;
      }
      case 1: {
        handler = workerHandler;
        break;
      }
      case 2: {
        handler = mainHandler;
        break;
      }
    }
    if (handler != null) {
      handler.removeCallbacks((Runnable)task[0]);
    }
    synchronized (pendingTasks) {
      if (pendingTasks.get(r) != null) {
        pendingTasks.remove(r);
      }
    }
  }

  private synchronized static void startIoThread() {
    if (ioThread == null) {
      // The io thread runs at background priority; worker and timer threads use the default.
      ioThread = new HandlerThread(StringResolver.resolve(""), Process.THREAD_PRIORITY_BACKGROUND);
      ioThread.start();
      ioHandler = new Handler(ioThread.getLooper());
    }
  }
}
