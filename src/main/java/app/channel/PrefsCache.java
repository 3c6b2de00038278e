/*
 * Wraps one SharedPreferences file with a map per value type so repeated reads skip the file. init
 * must run first with an Application context and a non-empty name, and ensureInitialized throws if
 * no context was set. Writes update the map, then apply to the file asynchronously. Reads cache
 * only non-default values, so defaults are reread from the file each time. The maps are plain
 * HashMaps with no locking.
 */
package app.channel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.util.HashMap;

public class PrefsCache
{

	private String prefsName;
	protected Context context;
	private volatile SharedPreferences prefs;
	private HashMap<String, String> stringCache = new HashMap<String, String>();
	private HashMap<String, Long> longCache = new HashMap<String, Long>();
	private HashMap<String, Integer> intCache = new HashMap<String, Integer>();
	private HashMap<String, Boolean> boolCache = new HashMap<String, Boolean>();

	public final int getInt(String key)
	{
		Integer val = intCache.get(key);
		if (val != null)
			return val;
		ensureInitialized();
		if (prefs != null)
		{
			val = prefs.getInt(key, 0);
			// A stored 0 looks the same as a missing key, so neither is cached and both reread the
			// file on each call.
			if (!val.equals(0))
			{
				intCache.put(key, val);
			}
		}
		return val;
	}

	public final void init(Context context, String prefsName)
	{
		// Any non-Application context throws, including null, because instanceof is false for
		// null.
		if (!(context instanceof Application))
		{
			throw new RuntimeException(StringResolver.resolve(""));
		}
		if (TextUtils.isEmpty(prefsName))
		{
			throw new RuntimeException(StringResolver.resolve(""));
		}
		this.prefsName = prefsName;
		this.prefs = context.getSharedPreferences(this.prefsName, 0);
		this.context = context;
	}

	public final void remove(String key)
	{
		longCache.remove(key);
		intCache.remove(key);
		boolCache.remove(key);
		stringCache.remove(key);
		ensureInitialized();
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			// The maps are cleared regardless, but the file is edited only if it holds the key.
			if (prefs.contains(key))
			{
				editor.remove(key);
				editor.apply();
			}
		}
	}

	public final void putString(String key, String value)
	{
		stringCache.put(key, value);
		ensureInitialized();
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	public final long getLong(String key, long defValue)
	{
		Long val = longCache.get(key);
		if (val != null)
			return val;
		ensureInitialized();
		if (prefs != null)
		{
			val = prefs.getLong(key, defValue);
			// A value equal to defValue is not cached. A cached value is returned whatever default
			// is passed: if 7 is cached, getLong(k, 0) returns 7.
			if (!val.equals(defValue))
			{
				longCache.put(key, val);
			}
		}
		return val;
	}

	public final void putInt(String key, int value)
	{
		intCache.put(key, value);
		ensureInitialized();
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.apply();
		}
	}

	// Lazily opens the preferences file; init must have supplied a context first.
	private void ensureInitialized()
	{
		if (prefs == null)
		{
			if (context == null)
			{
				throw new RuntimeException(StringResolver.resolve(""), new Throwable());
			}
			prefs = context.getSharedPreferences(prefsName, 0);
		}
	}

	public final void putLong(String key, long value)
	{
		longCache.put(key, value);
		ensureInitialized();
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.apply();
		}
	}

	public final String getString(String key)
	{
		String val = stringCache.get(key);
		if (val != null)
			return val;
		ensureInitialized();
		if (prefs != null)
		{
			val = prefs.getString(key, null);
			// Null and empty strings are not cached, so missing keys read the file on every call.
			if (!TextUtils.isEmpty(val) && !val.equals(null))
			{
				stringCache.put(key, val);
			}
		}
		return val;
	}

	public final void clearAll()
	{
		longCache.clear();
		intCache.clear();
		boolCache.clear();
		stringCache.clear();
		ensureInitialized();
		if (prefs != null)
		{
			// Removes every key in the file, not only those seen through this cache.
			prefs.edit().clear().apply();
		}
	}

	// the names the push client calls these by
	public final void clear2()
	{
		clearAll();
	}

	public final String get(String key)
	{
		return getString(key);
	}

	public final void save(String key, String value)
	{
		putString(key, value);
	}

	public final void endpoint(String key)
	{
		remove(key);
	}
}
