/*
 * Stores string settings in a private SharedPreferences file and logs each read, write and clear.
 * isReady has to run before any other method, since it is what opens the preferences; the other
 * methods use that handle directly.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsSettingsStore implements ValueStore {
    private static String logTag;
    private static String prefsName;
    private SharedPreferences prefs;
	
	static {
		PrefsSettingsStore.logTag = com.gardalix.StringResolver.resolve("");
		PrefsSettingsStore.prefsName = com.gardalix.StringResolver.resolve("");
	}
	
	public PrefsSettingsStore() {
		super();
	}
	
	@Override
	public final boolean isReady(Context context) {
        if (this.prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE. The handle is opened only once per instance, and
            // true is returned either way.
            this.prefs = context.getSharedPreferences(PrefsSettingsStore.prefsName, 0);
        }

        return true;
	}
	
	@Override
	public final String getValue(String key, String defaultValue) {
		String value = this.prefs.getString(key, defaultValue);
        // The value is logged together with its key, even when it is the default.
        Logger2.logDebug(PrefsSettingsStore.logTag, new StringBuilder(com.gardalix.StringResolver.resolve("")).append(key).append(com.gardalix.StringResolver.resolve("")).append(value).toString());
		return value;
	}

	public final void clearAll() {
        SharedPreferences.Editor editor = this.prefs.edit();
        if (editor != null) {
            // apply writes asynchronously, so the cleared state may not be on disk yet when this
            // method returns.
            editor.clear().apply();
        }

        Logger2.logDebug(PrefsSettingsStore.logTag, com.gardalix.StringResolver.resolve(""));
    }
	
	@Override
	public final void putValue(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        if (editor != null) {
            editor.putString(key, value).apply();
            Logger2.logDebug(PrefsSettingsStore.logTag, new StringBuilder(com.gardalix.StringResolver.resolve("")).append(key).toString());
        } else {
            Logger2.logInfo(PrefsSettingsStore.logTag, new StringBuilder(com.gardalix.StringResolver.resolve("")).append(key).toString());
        }
	}
}
