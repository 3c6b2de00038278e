/*
 * Writes to the Android log with a resolved prefix before the caller's tag and a PID-bearing
 * prefix before each message. Error, warn and debug calls always write, while info and verbose
 * write only when Logger2 debug is enabled and otherwise return -1. The flush methods are also
 * gated on debug. They wrap the text in a ConfigCommand with a level (verbose 0, info 1, warn 2)
 * and hand it to PushIntentDispatcher for selected packages.
 */
package app.channel;

import android.content.Context;
import android.util.Log;

import app.push.launch.PushIntentDispatcher;
import app.push.message.command.ConfigCommand;
import com.gardalix.StringResolver;

public final class LogImpl implements LogApi
{

	/**
	 * Computed once when the class loads, so it carries the PID of the process that loaded it.
	 */
	private final static String tagPrefix;
	
	static
	{
        tagPrefix = StringResolver.resolve("") + android.os.Process.myPid() + StringResolver.resolve("");
    }
	
	@Override
	public int e(String tag, String msg)
	{
		return Log.e(new StringBuilder(StringResolver.resolve("")).append(tag).toString(), tagPrefix + msg);
	}

	@Override
	public int w(String tag, String msg)
	{
		return Log.w(new StringBuilder(StringResolver.resolve("")).append(tag).toString(), tagPrefix + msg);
	}

	@Override
	public int d(String tag, String msg)
	{
		return Log.d(new StringBuilder(StringResolver.resolve("")).append(tag).toString(), tagPrefix + msg);
	}

	@Override
	public int i(String tag, String msg)
	{
		if (Logger2.isDebugEnabled())
			return Log.i(new StringBuilder(StringResolver.resolve("")).append(tag).toString(), tagPrefix + msg);
		// -1 signals that nothing was written, whereas Log.i returns the number of bytes written.
		return -1;
	}

	@Override
	public int v(String tag, String msg)
	{
		if (Logger2.isDebugEnabled())
			return Log.v(new StringBuilder(StringResolver.resolve("")).append(tag).toString(), tagPrefix + msg);
		return -1;
	}

	@Override
	public int i(String tag, String msg, Throwable t)
	{
		if (Logger2.isDebugEnabled())
			return Log.i(new StringBuilder(StringResolver.resolve("")).append(tag).toString(), tagPrefix + msg, t);
		return -1;
	}

	@Override
	public int e(String tag, String msg, Throwable t)
	{
		return Log.e(new StringBuilder(StringResolver.resolve("")).append(tag).toString(), tagPrefix + msg, t);
	}

	@Override
	public String stackTraceOf(Throwable t)
	{
		return Log.getStackTraceString(t);
	}

	@Override
	public void flushWarn(Context context, String logContent)
	{
		if (!Logger2.isDebugEnabled())
		    return;
		dispatchLog(context, logContent, 2);
	}

	@Override
	public void flushVerbose(Context context, String logContent)
	{
		if (!Logger2.isDebugEnabled())
		    return;
		dispatchLog(context, logContent, 0);
	}

	@Override
	public void flushInfo(Context context, String logContent)
	{
		if (!Logger2.isDebugEnabled())
		    return;
		dispatchLog(context, logContent, 1);
	}

	// Sends the log command to every receiver package when running in the main process, otherwise only to this app.
	private void dispatchLog(Context context, String logContent, int logLevel)
	{
		ConfigCommand cmd = new ConfigCommand();
		cmd.setName(logContent);
		cmd.setCount(logLevel);
		// Verbose (level 0) is not echoed, while info and warn also go through i, which again
		// needs debug enabled.
		if (logLevel > 0)
			this.i(StringResolver.resolve(""), logContent);
		// The enabled flag on the command records the branch taken: true from the main process,
		// false from any other process.
		if (ChannelUtils.isMainProcess(context))
		{
			cmd.setEnabled(true);
			for (String pkg : PushAppResolver.findReceiverPackages(context))
			{
				sendLog(context, cmd, pkg);
			}
			return;
		} 
		cmd.setEnabled(false);
		sendLog(context, cmd, context.getPackageName());
	}

	private static void sendLog(Context context, ConfigCommand cmd, String pkg)
	{
		// A package is skipped silently unless its name contains the resolved string or equals the
		// app ID that PushAppResolver reports.
		if (pkg.contains(StringResolver.resolve("")) || pkg.equals(PushAppResolver.queryAppId(context)))
		{
			PushIntentDispatcher.sendToPackage(context, cmd, pkg);
		}
	}

}
