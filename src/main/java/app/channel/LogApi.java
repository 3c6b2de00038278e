/*
 * Declares the logging contract: tag/message calls per level returning an int, flush calls that
 * send log text using a Context, and a stack-trace formatter.
 */
package app.channel;

import android.content.Context;

public interface LogApi
{

	int e(String tag, String msg);

	void flushWarn(Context context, String logContent);

	int w(String tag, String msg);

	int d(String tag, String msg);

	void flushVerbose(Context context, String logContent);

	int i(String tag, String msg);

	int v(String tag, String msg);

	int i(String tag, String msg, Throwable t);

	int e(String tag, String msg, Throwable t);

	void flushInfo(Context context, String logContent);

	String stackTraceOf(Throwable t);
}
