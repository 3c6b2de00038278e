/*
 * Builds thread pools of daemon threads that all share one name and are sized from the CPU count;
 * a bounded queue drops extra tasks without error.
 */
package app.channel;

import com.gardalix.StringResolver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory
{

	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	/**
	 * The core size stays between 2 and 4. With 8 CPUs it is min(7, 4) = 4, and with 2 CPUs it is
	 * max(2, 1) = 2.
	 */
	private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
	private static final int maxPoolSize = cpuCount * 2 + 1;

	public static ExecutorService newExecutor(String namePrefix)
	{
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(128);
		// Threads beyond the core size start only once 128 tasks are waiting. Idle extra threads
		// end after 30 seconds.
		return new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, queue, new ThreadNameFactory(namePrefix), new ThreadPoolExecutor.DiscardPolicy());
	}

	static
	{
        newExecutor(StringResolver.resolve(""));
    }
}
