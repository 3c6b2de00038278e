/*
 * Carries an integer task id and optional arguments and routes them to the component owning that
 * id: run() for tasks without a result, dispatch() for ids whose handler returns a boolean.
 * TaskScheduler wraps every posted Runnable in a DelayedTask with id 10, so run() sends it back to
 * TaskScheduler.executeTask, while id 500 reaches CrashCheck.runCheck.
 */
package com.uc.crashsdk.report;

import com.gardalix.StringResolver;
import com.uc.crashsdk.CrashFileManager;
import com.uc.crashsdk.CrashInfoStore;
import com.uc.crashsdk.CrashSdkInfo;
import com.uc.crashsdk.CrashStateManager;

public class DelayedTask implements Runnable {
  private final int taskId;
  /**
   * Null when built with the single-argument constructor.
   */
  private final Object[] args;

  public DelayedTask(int taskId) {
    this.taskId = taskId;
    this.args = null;
  }

  public DelayedTask(int taskId, Object[] args) {
    this.taskId = taskId;
    this.args = args;
  }

  public final boolean dispatch() {
    switch (taskId) {
      case 351:
      case 352:
      case 353:
      case 354:
        return ReportManager.runTask(taskId, args);
      case 451:
      case 452:
        return CrashSdkInfo.executeTask(taskId, args);
      case 751:
      case 752:
      case 753:
      case 754:
      case 755:
      case 756:
        return CrashFileManager.handleTask(taskId, args);
      // An unknown id is logged with toString, which includes the id, and returns false; the
      // assert fires only with assertions enabled.
      default: {
        CrashLogger.errorWithTag(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(toString()).toString());
        assert false;
        return false;
      }
    }
  }

  @Override
  public void run() {
    switch (taskId) {
      // Id 10 is TaskScheduler's wrapper, with the caller's Runnable in args[0].
      case 10:
        TaskScheduler.executeTask(taskId, args);
        break;
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
        CrashStateManager.handleTask(taskId);
        break;
      case 301:
      case 302:
      case 303:
        ReportManager.dispatchMessage(taskId, args);
        break;
      case 201:
      case 202:
        CrashInfoStore.onTask(taskId);
        break;
      case 401:
      case 402:
      case 403:
      case 405:
      case 406:
      case 407:
      case 408:
      case 409:
      case 410:
      case 411:
      case 412:
      case 413:
      case 414:
      case 415:
      case 416:
        CrashSdkInfo.dispatchTask(taskId, args);
        break;
      case 500:
        CrashCheck.runCheck(taskId);
        break;
      case 700:
        CrashFileManager.handleMessage(taskId);
        break;
      case 800:
        FileUtil2.handleCode(taskId);
        break;
      default: {
        CrashLogger.errorWithTag(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(toString()).toString());
        assert false;
      }
    }
  }

  @Override
  public String toString() {
    // Appending the id lets the error logs above show which task was unknown.
    return super.toString() + StringResolver.resolve("") + taskId;
  }
}
