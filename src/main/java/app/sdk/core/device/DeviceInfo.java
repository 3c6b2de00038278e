/*
 * Lazily created singleton that holds the application context, reads a device identifier through
 * UTDevice and checks for root by probing for files. getUtdid passes the stored context, which
 * stays null until init runs.
 */
package app.sdk.core.device;

import android.content.Context;

import com.gardalix.StringResolver;
import com.ta.utdid2.device.UTDevice;

import java.io.File;

import app.log.ErrorLogger;

public class DeviceInfo {
    private Context context;

    private static DeviceInfo instance;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (null == instance) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    // True as soon as any of the listed paths exists on the device.
    public static boolean isRooted() {
        String[] paths = {
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve("")
        };

        // The first existing path returns true; false only after all ten are checked.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public app.deviceinfo.DeviceInfo getSdkCore() {
        return app.deviceinfo.DeviceInfo.getInstance();
    }

    public Context getContext() {
        return context;
    }

    public String getUtdid() {
        try {
            return UTDevice.getUtdid(context);
        } catch (Throwable thr) {
            // A failure is logged here rather than propagated to the caller.
            ErrorLogger.logError(thr);
        }
        // Reached only when UTDevice throws; a resolved fallback string is returned instead.
        return StringResolver.resolve("");
    }

    public void init(Context ctx) {
        app.deviceinfo.DeviceInfo.getInstance();
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold a shorter-lived Context such as an Activity.
        context = ctx.getApplicationContext();
    }
}
