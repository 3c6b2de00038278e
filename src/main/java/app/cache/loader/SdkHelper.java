package app.cache.loader;

import android.content.Context;

import app.client.ParamManager;
import app.device.identity.DeviceIdHelper;
import app.io.InputValidator;
import app.log.ErrorLogger;
import app.prefs.PrefsHelper;
import com.gardalix.StringResolver;

/**
 * SdkHelper - Manager for SDK token and initialization
 * 
 * Handles token management and SDK initialization.
 * Uses singleton pattern with double-checked locking.
 */
public final class SdkHelper {
    private final static Object lock = new Object();
    private Context context;

    // Resolved at class load; the result is not used
    static {
        String[] values = { StringResolver.resolve(""), StringResolver.resolve(""),
                StringResolver.resolve(""), StringResolver.resolve("") };
    }

    // Singleton instance
    private static SdkHelper instance = null;

    private SdkHelper() {
        // Empty constructor following the singleton pattern
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new SdkHelper();
        }
    }

    /**
     * Get the singleton instance
     * 
     * @return SdkHelper instance
     */
    public static SdkHelper getInstance() {
        if(instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Update the authentication token
     * 
     * @param token The new token to set
     */
    public void updateToken(String token) {
        ErrorLogger.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
        
        if (context == null) {
            ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        
        // Validate token
        token = InputValidator.validateOrDefault(
                StringResolver.resolve(""), 
                token, 
                StringResolver.resolve(""), 
                context.getPackageName()
        );
        
        // Update in parameter manager
        ParamManager sdkParams = ParamManager.getInstance();
        sdkParams.getClientInfo().setToken(token);
    }

    /**
     * Initialize the SDK with application context
     * 
     * @param context Application context
     */
    public void init(Context context) {
        synchronized (lock) {
            if (this.context != null) {
                ErrorLogger.logWarning(StringResolver.resolve(""), 
                                      StringResolver.resolve(""));
                return;
            }
            this.context = context;
        }
        
        // Set application information
        ParamManager.getInstance().getClientInfo().setContext(this.context);
        ParamManager.getInstance().getClientInfo().setHost(context.getPackageName());
        
        // Initialize device ID
        DeviceIdHelper.getInstance().setContext(context);
    }

    /**
     * Clear SDK data from preferences
     * 
     * @param group The preference group to clear
     */
    public void clearPrefs(String group) {
        if (context == null) {
            ErrorLogger.logWarning(StringResolver.resolve(""), 
                                  StringResolver.resolve(""));
            return;
        }
        
        ErrorLogger.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
        PrefsHelper.clearGroup(context, group);
    }

    // the builder's names: the context, the app id (the token) and the clear-data flag
    public void setContext(Context context) {
        init(context);
    }

    public void setKey(String key) {
        updateToken(key);
    }

    public void setFlag(String group) {
        clearPrefs(group);
    }
}
