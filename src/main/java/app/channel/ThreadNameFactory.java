/*
 * Creates daemon threads that all get the same name, so they do not keep the process alive.
 */
package app.channel;

import java.util.concurrent.ThreadFactory;

final class ThreadNameFactory implements ThreadFactory
{

	final String threadName;

	ThreadNameFactory(String name)
	{
		threadName = name;
	}

	@Override
	public final Thread newThread(Runnable r)
	{
		Thread thread = new Thread(r);
		thread.setName(threadName);
		thread.setDaemon(true);
		return thread;
	}

}
