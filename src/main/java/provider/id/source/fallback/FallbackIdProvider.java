package provider.id.source.fallback;

import android.content.Context;
import android.provider.Settings;

/** Last source of a device identifier when no cached one exists: the system's Android ID. */
public class FallbackIdProvider {

    public static String getId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
