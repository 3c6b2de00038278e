/*
 * A process-wide singleton that stores strings through the first usable backing store:
 * SettingsStore, then FileSettingsStore, then PrefsSettingsStore. Every write goes into a static
 * map and reaches the store only if a store was found. Reads check the map first, then the store.
 */
package app.channel;

import android.content.Context;

import com.gardalix.StringResolver;

import java.util.HashMap;

public final class PushChannelManager implements ValueStore
{

	private static PushChannelManager instance;
	private static final HashMap<String, String> valueCache;
	private ValueStore delegate;
	private Context appContext;

	static
	{
        new HashMap<String, String>();
        new HashMap<String, String>();
        valueCache = new HashMap<String, String>();
    }
	
	private boolean enabled = false;

	private PushChannelManager(Context context)
	{
		this.appContext = context;
		enabled = isReady(context);
		Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(enabled).append(StringResolver.resolve("")).append(delegate).toString());
	}

	public static synchronized PushChannelManager getInstance(Context context)
	{
		// Keeps the application context rather than the caller's for the life of the process.
		if (instance == null)
			instance = new PushChannelManager(context.getApplicationContext());
		return instance;
	}

	// Picks the first store that is usable on this device.
	@Override
	public final boolean isReady(Context context)
	{
		// Each call replaces delegate, so calling again can swap it or null it while enabled keeps
		// its constructor-time value.
		delegate = new SettingsStore();
		boolean success = delegate.isReady(context);
		if (!success)
		{
			delegate = new FileSettingsStore();
			success = delegate.isReady(context);
		}
		if (!success)
		{
			delegate = new PrefsSettingsStore();
			success = delegate.isReady(context);
		}
		if (!success)
		{
			delegate = null;
		}
		return success;
	}

	@Override
	public final void putValue(String key, String value)
	{
		valueCache.put(key, value);
		if (enabled && delegate != null)
		{
			delegate.putValue(key, value);
		}
	}

	public final void prepare()
	{
		PrefsSettingsStore store = new PrefsSettingsStore();
		if (!store.isReady(appContext))
			return;
		// Clears the prefs store whenever it reports ready, whichever store is the delegate.
		store.clearAll();
		Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
	}

	@Override
	public final String getValue(String key, String defaultValue)
	{
		String val = valueCache.get(key);
		// A cached value wins over both the store and defaultValue. With no cache entry and no
		// store, the result is null, not defaultValue.
		if (val == null && delegate != null)
		{
			return delegate.getValue(key, defaultValue);
		}
		return val;
	}

}
