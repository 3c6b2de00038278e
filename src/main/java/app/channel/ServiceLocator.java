/*
 * Hands out two process-wide singletons, a NotificationHandler and a ResourceIdProvider. On first
 * request, each is built by class name through reflection, or from a built-in fallback if that
 * fails. Each is then initialized once with the context, and later calls return the cached
 * objects.
 */
package app.channel;

import android.content.Context;

public class ServiceLocator {
    private static ResourceIdProvider cachedStore;
    private static NotificationHandler cachedSettings;
	private static String handlerClassName;
	private static String providerClassName;
	
	static {
		handlerClassName = com.gardalix.StringResolver.resolve("");
		providerClassName = com.gardalix.StringResolver.resolve("");
	}
	
	public ServiceLocator() {
		super();
	}
	
	public static ResourceIdProvider getStore(Context context) {
		ServiceLocator.ensureInitialized(context);
		return ServiceLocator.cachedStore;
	}
	
	// Creates the named class reflectively, falling back to the given instance.
	private static Object instantiate(String className, Object fallback) {
		Object instance = null;
		Class type = null;
		try {
			Class loaded = Class.forName(className);
			type = loaded;
		} catch (Exception e) {
		}

		if(type != null) {
			try {
				// This needs a public no-argument constructor. Any failure here leaves instance
				// null, so the fallback is used.
				instance = type.newInstance();
			} catch (Exception e) {
			}
		}

		if(instance == null) {
			instance = fallback;
		}

		return instance;
	}
	
	/**
	 * Synchronized so that two threads cannot both build and initialize a singleton. The handler
	 * is always set up before the provider, whichever getter is called.
	 */
	private synchronized static void ensureInitialized(Context context) {
		if (cachedSettings == null) {
			// The fallback is constructed even when the named class loads. A loaded class of the
			// wrong type fails this cast.
			cachedSettings = (NotificationHandler) instantiate(ServiceLocator.handlerClassName, new ResourceIdResolver2());
			cachedSettings.onReceive(context);
		}
		
		if (cachedStore == null) {
			ServiceLocator.cachedStore = (ResourceIdProvider) instantiate(ServiceLocator.providerClassName, new ResourceIdResolver());
			cachedStore.init(context);
		}
	}
	
	public static NotificationHandler getSettings(Context context) {
		ServiceLocator.ensureInitialized(context);
		return ServiceLocator.cachedSettings;
	}
}
