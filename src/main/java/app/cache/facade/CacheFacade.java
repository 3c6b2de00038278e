package app.cache.facade;

import android.content.Context;

import java.util.LinkedHashMap;

import app.log.ErrorLogger;
import app.cache.report.core.base.util.UserUnlockState;
import app.cache.loader.ResourceRequest;
import com.gardalix.StringResolver;

public abstract class CacheFacade {
    private static ResourceRequest request;

    public static boolean isEnabled() {
        return InstanceHolder.getInstance().hasCurrent();
    }

    @Deprecated
    public static void init(Context app, String localPath, String light) {
        if (getRequest() != null) {
            request.init(app, localPath, light);
        }
    }

    public static void record(int location, String element, LinkedHashMap<String, String> item) {
        if (getRequest() != null && UserUnlockState.getInstance().isUnlocked()) {
            if (location == 1 || location == 0) {
                request.setState(location, element, item);
            } else {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve("") + location);
            }
        }
    }

    public static void clear() {
        if (getRequest() != null && UserUnlockState.getInstance().isUnlocked()) {
            request.setState(-1);
        }
    }

    private static synchronized ResourceRequest getRequest() {
        if (request == null) {
            request = InstanceHolder.getInstance().getCurrent();
        }
        return request;
    }
}
