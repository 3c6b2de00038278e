package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardalix.StringResolver;

/** The payment session's user id and auth token, kept in the app's preferences. */
public final class SessionManager {
    private static SessionManager instance;
    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        prefs = context.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getUserId() {
        return prefs.getString(StringResolver.resolve(""), "");
    }

    public String getAuthToken() {
        return prefs.getString(StringResolver.resolve(""), "");
    }

    public void save(String userId, String authToken) {
        prefs.edit().putString(StringResolver.resolve(""), userId)
                .putString(StringResolver.resolve(""), authToken).apply();
    }
}
