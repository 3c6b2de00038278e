/*
 * Runs Task objects on one static thread pool that keeps no idle core threads, grows without limit
 * and retires threads idle for 60 seconds. Each Task installs its own uncaught-exception handler
 * only while its runTask body executes.
 */
package com.cmic.sso.wy.util;

import android.content.Context;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.auth.AuthnHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {
	
	/**
	 * A SynchronousQueue stores nothing, so every execute call hands the task to an idle thread or
	 * starts a new one.
	 */
	private static ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

	public static void execute(Task task) {
		executor.execute(task);
	}
	
	public abstract static class Task implements Runnable {
		
		private Thread.UncaughtExceptionHandler handler;
		protected Task() {
			handler = new Thread.UncaughtExceptionHandler() {
				
				@Override
				public void uncaughtException(Thread thread, Throwable exp) {
					exp.printStackTrace();
				}
			};
		}
		
		protected Task(final Context context, final AuthConfig config) {
			handler = new Thread.UncaughtExceptionHandler() {
				
				@Override
				public void uncaughtException(Thread thread, Throwable exp) {
					exp.printStackTrace();
					AuthnHelper.getInstance(context).callBackResult(StringResolver.resolve(""),
							StringResolver.resolve(""), config, null, exp);
				}
			};
		}

		@Override
		public void run() {
			Thread.currentThread().setUncaughtExceptionHandler(handler);
			runTask();
			// Reached only when runTask returns; if it throws, the handler stays set and receives
			// the exception as the worker thread dies.
			Thread.currentThread().setUncaughtExceptionHandler(null);
		}

		protected abstract void runTask();
	}
}
