package app.cache.loader;

import android.content.Context;

import com.gardalix.StringResolver;

import java.util.LinkedHashMap;

import app.client.AppSettings;
import app.client.ParamManager;
import app.client.ParamSet;
import app.log.ErrorLogger;

/**
 * An analytics instance: its configuration per record location (0 and 1) and the calls that record an
 * event there or send what was recorded.
 */
public final class ResourceRequest {
    private final String name;
    private final ParamSet params;

    public ResourceRequest(String name) {
        this.name = name;
        this.params = new ParamSet(name);
        ParamManager.getInstance().putParamSet(name, params);
    }

    public String getName() {
        return name;
    }

    public void setPrimaryConfig(AppSettings config) {
        params.setHead(config);
    }

    public void setSecondaryConfig(AppSettings config) {
        params.setTail(config);
    }

    /** Configuration of a record location, null for an unknown one. */
    public AppSettings getConfig(int location) {
        if (location == 0) {
            return params.getHead();
        }
        if (location == 1) {
            return params.getTail();
        }
        return null;
    }

    /** Replaces the configuration of a record location. */
    public void setState(int location, AppSettings config) {
        if (location == 0) {
            setPrimaryConfig(config);
        } else if (location == 1) {
            setSecondaryConfig(config);
        } else {
            ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve("") + location);
        }
    }

    @Deprecated
    public void init(Context context, String localPath, String light) {
        SdkHelper.getInstance().setContext(context);
        EventSender.getInstance().setContext(context);
    }

    /** Records an event at a location whose configuration allows it. */
    public void setState(int location, String eventId, LinkedHashMap<String, String> values) {
        AppSettings config = getConfig(location);
        if (config == null || !config.getSettings().isEnabled()) {
            ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve("") + location);
            return;
        }
        EventSender.getInstance().sendEventWithData(eventId, location, name, values);
    }

    /** Sends what was recorded: -1 for both locations, else the given one. */
    public void setState(int location) {
        EventSender.getInstance().sendEvent(name, location);
    }
}
