package app.channel;

import android.content.Context;
import android.provider.Settings;

import com.gardalix.StringResolver;

/** Value store in the system settings, usable when the app may write them (first choice of PushChannelManager). */
final class SettingsStore implements ValueStore {
    private Context context;

    @Override
    public final boolean isReady(Context context) {
        this.context = context;
        try {
            return Settings.System.canWrite(context);
        } catch (Exception e) {
            Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
            return false;
        }
    }

    @Override
    public final void putValue(String key, String value) {
        try {
            Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }

    @Override
    public final String getValue(String key, String defaultValue) {
        String value = Settings.System.getString(context.getContentResolver(), key);
        return value == null ? defaultValue : value;
    }
}
