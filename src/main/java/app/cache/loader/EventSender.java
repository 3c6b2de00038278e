package app.cache.loader;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import app.log.ErrorLogger;
import app.track.events.EventTracker;
import com.gardalix.StringResolver;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventSender - Facade for the EventTracker component
 * 
 * Simplifies the interface for tracking application events.
 * Uses the Singleton pattern with double-checked locking.
 */
public final class EventSender {
    private final Object lock = new Object();
    private Context context;
    
    private static EventSender instance;
    
    private EventSender() {
        // Empty constructor following the Singleton pattern
    }
    
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new EventSender();
        }
    }
    
    /**
     * Get the singleton instance
     * 
     * @return EventSender instance
     */
    public static EventSender getInstance() {
        if(instance == null) {
            createInstance();
        }
        return instance;
    }
    
    /**
     * Convert a Map to a JSONObject
     * 
     * @param rawParams The parameter map to convert
     * @return JSONObject containing the parameters
     */
    private JSONObject buildParams(Map<String, String> rawParams) {
        JSONObject params = new JSONObject();
        
        if (rawParams != null) {
            try {
                // Add each entry to the JSON object
                for(Map.Entry<String, String> entry : rawParams.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        return params;
    }
    
    /**
     * Initialize the event tracker with application context
     * 
     * @param context Application context
     */
    public void init(Context context) {
        synchronized (lock) {
            if(this.context != null) return;
            this.context = context;
            EventTracker.getInstance().init(context);
        }
    }
    
    /**
     * Send a basic event
     * 
     * @param eventName The name of the event to track
     * @param flags Event flags
     */
    public void sendEvent(String eventName, int flags) {
        EventTracker.getInstance().reportEvent(eventName, flags);
    }
    
    /**
     * Send an event with additional data
     * 
     * @param eventName The name of the event to track
     * @param flags Event flags
     * @param contextName The event context
     * @param rawParams Additional parameters for the event
     */
    public void sendEventWithData(String eventName, int flags, String contextName, LinkedHashMap<String, String> rawParams) {
        // Convert Map to JSONObject
        JSONObject params = buildParams(rawParams);
        
        // Send event with parameters
        EventTracker.getInstance().reportEventWithData(eventName, flags, contextName, params);
    }
    
    /**
     * Send a simple value
     * 
     * @param eventName The name of the event to track
     * @param context The context (unused)
     * @param contextName The event context
     * @param value The value to send
     */
    public void sendValue(String eventName, Context context, String contextName, String value) {
        JSONObject params = new JSONObject();
        
        try {
            params.put(StringResolver.resolve(""), value);
        } catch (JSONException e) {
            ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        
        // Send event with value parameter
        EventTracker.getInstance().reportEventWithData(eventName, 0, contextName, params);
    }

    // the builder's name for init
    public void setContext(Context context) {
        init(context);
    }
}
