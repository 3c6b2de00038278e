/*
 * Runs submitted tasks and due delayed tasks on one dedicated thread, while a subclass supplies
 * the loop body, the wakeup and the cleanup. The thread starts on the first execute from another
 * thread, or on shutdown. The state value only rises: 1 before start, 2 after start, 4 once
 * shutdown is requested, at least 3 once runLoop returns, and 5 after cleanup. After runLoop
 * returns, tryTerminate drains the queue before cleanup runs.
 */
package com.netease.nimlib.selector;

import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.socket.channel.DelayedTask;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ExecutorThread implements Executor {
	private static final String TAG = ExecutorThread.class.getSimpleName();
	private final AtomicInteger state = new AtomicInteger(1);
	private final Semaphore stopSignal = new Semaphore(0);
	private final Queue<Runnable> tasks;
	private final Queue<DelayedTask> delayedTasks;
	private final Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				runLoop();
			}
			catch (Throwable t) {
				Logger2.fatal(TAG, StringResolver.resolve(""), t);
			}
			finally {
				// Raises the state to at least 3 so that isShuttingDown holds and tryTerminate
				// below acts, without lowering a 4 already set by shutdown.
				for (;;) {
					int oldState = state.get();
					if (oldState >= 3 || state.compareAndSet(oldState, 3)) {
						break;
					}
				}
				try {
					// Keeps running queued tasks until a pass finds none, or finds some after
					// shutdown has set state 4.
					while (!tryTerminate()) {
					}
				}
				finally {
					try {
						cleanup();
					}
					finally {
						// State 5 and the released permit mark that cleanup has finished.
						state.set(5);
						stopSignal.release();
						if (!tasks.isEmpty()) {
							Logger2.fatal(TAG, StringResolver.resolve("") + tasks.size() + ')');
						}
					}
				}
			}
		}
	});

	protected ExecutorThread() {
		thread.setName(StringResolver.resolve(""));
		thread.setPriority(Thread.MAX_PRIORITY);
		tasks = new LinkedBlockingQueue<Runnable>();
		delayedTasks = new PriorityBlockingQueue<DelayedTask>();
	}

	protected static void rejectExecution() {
		throw new RejectedExecutionException(StringResolver.resolve(""));
	}

	protected boolean hasPendingTasks() {
		return !tasks.isEmpty();
	}

	@Override
	public void execute(Runnable task) {
		if (task == null) {
			throw new NullPointerException(StringResolver.resolve(""));
		}
		boolean inExecutorThread = inExecutorThread();
		if (inExecutorThread) {
			addTask(task);
		}
		else {
			startThread();
			addTask(task);
			// shutdown may have set state 4 between addTask's check and the add; if the task is
			// still queued, it is taken back and rejected.
			if (isTerminated() && removeTask(task)) {
				rejectExecution();
			}
		}
		// Tells the subclass whether the caller is the loop thread, so an implementation can skip
		// waking the loop from inside it.
		wakeup(inExecutorThread);
	}

	/**
	 * Returns true only if at least one task ran; tasks added while this method runs are picked up
	 * in the same call, because polling continues until the queue is empty.
	 */
	protected boolean runPendingTasks() {
		moveDueDelayedTasks();
		Runnable task = pollTask();
		if (task == null) {
			return false;
		}
		for (;;) {
			try {
				task.run();
			}
			catch (Throwable t) {
				Logger2.error(TAG, StringResolver.resolve(""), t);
			}
			task = pollTask();
			if (task == null) {
				return true;
			}
		}
	}

	private void moveDueDelayedTasks() {
		for (;;) {
			DelayedTask task = delayedTasks.peek();
			if (task == null) {
				return;
			}
			long delay = task.getDeadline();
			long currentTime = SystemClock.elapsedRealtime();
			// Deadlines are elapsedRealtime milliseconds, and the method stops at the first head
			// that is not yet due; for example, a deadline of 10500 at time 10000 stays queued.
			// Due tasks that were cancelled are dropped, not run.
			if (delay > currentTime) {
				return;
			}
			delayedTasks.remove();
			if (!task.isCancelled()) {
				tasks.add(task);
			}
		}
	}

	protected long getNextDelay() {
		for (;;) {
			DelayedTask task = null;
			while (task == null && delayedTasks.size() > 0) {
				task = delayedTasks.peek();
				if (task.isCancelled()) {
					delayedTasks.remove();
					task = null;
				}
			}
			if (task != null) {
				// Gives the milliseconds until the head's deadline, which is zero or negative when
				// overdue, for example 12000 − 11800 = 200; with no live delayed task the caller
				// waits up to 15000 ms.
				return task.getDeadline() - SystemClock.elapsedRealtime();
			}
			return 15000L;
		}
	}

	private void startThread() {
		// The compareAndSet from 1 to 2 lets only one caller start the thread.
		if (state.get() == 1 && state.compareAndSet(1, 2)) {
			thread.start();
		}
	}

	public boolean inExecutorThread() {
		return Thread.currentThread() == thread;
	}

	public void shutdown() {
		if (isTerminated()) {
			return;
		}
		boolean inExecutorThread = inExecutorThread();
		for (;;) {
			if (isShuttingDown()) {
				return;
			}
			int oldState = state.get();
			int newState;
			boolean wakeup;
			if (inExecutorThread) {
				newState = 4;
				wakeup = true;
			}
			else {
				switch (oldState) {
				case 1:
				case 2:
					newState = 4;
					wakeup = true;
					break;
				case 3:
					newState = 4;
					wakeup = true;
					break;
				default:
					newState = oldState;
					wakeup = false;
					break;
				}
			}

			if (state.compareAndSet(oldState, newState)) {
				if (oldState == 1) {
					// never started: start the thread so it runs its termination steps
					thread.start();
				}
				if (wakeup) {
					wakeup(inExecutorThread);
				}
				return;
			}
		}
	}

	public boolean isShuttingDown() {
		return state.get() >= 3;
	}

	public boolean isTerminated() {
		return state.get() >= 4;
	}

	/**
	 * Only the loop thread may call this, and it acts once the state is at least 3; it returns
	 * false when a pass ran tasks and shutdown has not reached state 4, after waking the loop for
	 * another pass.
	 */
	protected boolean tryTerminate() {
		if (!isShuttingDown()) {
			return false;
		}
		if (!inExecutorThread()) {
			throw new IllegalStateException(StringResolver.resolve(""));
		}
		if (!runPendingTasks()) {
			if (isTerminated()) {
			}
			return true;
		}
		else if (isTerminated()) {
			return true;
		}
		else {
			wakeup(true);
			return false;
		}
	}

	private boolean removeTask(Runnable task) {
		if (task == null) {
			throw new NullPointerException(StringResolver.resolve(""));
		}
		return tasks.remove(task);
	}

	protected abstract void wakeup(boolean inExecutorThread);

	public void schedule(DelayedTask task) {
		delayedTasks.add(task);
		wakeup(inExecutorThread());
	}

	protected abstract void runLoop();

	protected abstract void cleanup();

	private Runnable pollTask() {
		return tasks.poll();
	}

	private void addTask(Runnable task) {
		if (task == null) {
			throw new NullPointerException(StringResolver.resolve(""));
		}
		if (isTerminated()) {
			rejectExecution();
		}
		tasks.add(task);
	}
}
