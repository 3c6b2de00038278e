/*
 * Lazily builds one process-wide ProviderFactory, which creates a PushIdProvider by reflection on
 * first request and caches it for later calls. The implementation class is chosen by whether the
 * caller runs in the main process. The provider is obtained through a method on that class that
 * takes a Context.
 */
package app.push.cache;

import android.content.Context;

import com.gardalix.StringResolver;

import java.lang.reflect.Method;

import app.channel.Logger2;
import app.channel.ChannelUtils;

public final class ProviderFactory {
    private static final Object lock = new Object();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ProviderFactory instance;
    private PushIdProvider mProvider;

    public static ProviderFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ProviderFactory();
                }
            }
        }
        return instance;
    }

    private ProviderFactory() {
    }

    // Loads the provider implementation reflectively; the class depends on the current process.
    public final PushIdProvider getProvider(Context context) {
        if (this.mProvider != null) {
            return this.mProvider;
        }
        try {
            String className;
            if (ChannelUtils.isMainProcess(context)) {
                className = StringResolver.resolve("");
            } else {
                className = StringResolver.resolve("");
            }
            Method method = Class.forName(className).getMethod(StringResolver.resolve(""), new Class[]{Context.class});
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + className);
            // Passing null as the receiver requires the looked-up method to be static; the
            // returned object is cached in mProvider.
            this.mProvider = (PushIdProvider) method.invoke(null, new Object[]{context});
            return this.mProvider;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
            // mProvider stays null, so the next call repeats the reflective lookup.
            return null;
        }
    }
}
