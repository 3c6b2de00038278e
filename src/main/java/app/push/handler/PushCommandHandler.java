/*
 * Applies a received CodeMessage command by switching components of the app's own package between
 * disabled, enabled and default states. processCommand reads two independent codes from the
 * message: the count drives the service, the code drives the broadcast receiver. Each component is
 * found through PackageManager queries limited to the app's package. A state is written only when
 * it differs from the current one, and DONT_KILL_APP is used so the running process survives the
 * change. Disabling the receiver also stops the CommandWorker singleton.
 */
package app.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.sdk.CommandWorker;
import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;
import app.push.message.command.CodeMessage;
import app.channel.Logger2;
import app.channel.PushAppResolver;

import java.util.List;

/**
 * 根据命令设置推送服务和接收器的启用状态
 */
final class PushCommandHandler extends BaseFileSettingsStore {
	PushCommandHandler(PushCommand skipOperation) {
		super(skipOperation);
	}

	/**
	 * Finds the first service in this package that answers the resolved action and disables it. It
	 * returns true only when the setting was actually changed; it returns false when the service
	 * is already disabled or none matches.
	 */
	public static boolean disableService(Context context) {
		Intent intent = new Intent(StringResolver.resolve(
				""));
		intent.setPackage(context.getPackageName());
		// MATCH_DISABLED_COMPONENTS is needed so that a service disabled earlier is still found.
		// Without it, a later enable or reset would match nothing.
		List<ResolveInfo> resolveInfos = context.getPackageManager()
				.queryIntentServices(intent,PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
		if (resolveInfos != null && resolveInfos.size() > 0) { // search the class in the context and disable it
			PackageManager packageManager = context.getPackageManager();
			// Only the first match is used. Any other services answering the same action are left
			// as they are.
			ComponentName componentName = new ComponentName(context,
					resolveInfos.get(0).serviceInfo.name);
			int enable = packageManager
					.getComponentEnabledSetting(componentName);
			// Skipping the write when the service is already disabled avoids a redundant
			// PackageManager change and makes the method return false.
			if (enable != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				packageManager.setComponentEnabledSetting(componentName,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
				Logger2.logDebug(StringResolver
						.resolve(""),
						StringResolver
								.resolve(""));
				return true;
			} else {
				Logger2.logDebug(StringResolver
						.resolve(""),
						StringResolver
								.resolve(""));
				return false;
			}
		} else {
			Logger2.logVerbose(StringResolver
					.resolve(""),
					StringResolver
							.resolve(""));
			return false;
		}
	}

	/**
	 * Mirror of disableService with the enabled state as target. It returns true only when the
	 * setting changed from something other than enabled.
	 */
	public static boolean enableService(Context context) {
		Intent intent = new Intent(StringResolver.resolve(
				""));
		intent.setPackage(context.getPackageName());
		List<ResolveInfo> resolveInfos = context.getPackageManager()
				.queryIntentServices(intent,PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
		if (resolveInfos != null && resolveInfos.size() > 0) { // search the class in the context and enable it
			PackageManager packageManager = context.getPackageManager();
			ComponentName componentName = new ComponentName(context,
					resolveInfos.get(0).serviceInfo.name);
			int enable = packageManager
					.getComponentEnabledSetting(componentName);
			if (enable != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				packageManager.setComponentEnabledSetting(componentName,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				Logger2.logDebug(StringResolver
						.resolve(""),
						StringResolver
								.resolve(""));
				return true;
			} else {
				Logger2.logDebug(StringResolver
						.resolve(""),
						StringResolver
								.resolve(""));
				return false;
			}
		} else {
			Logger2.logVerbose(StringResolver
					.resolve(""),
					StringResolver
							.resolve(""));
			return false;
		}
	}

	/**
	 * Looks up broadcast receivers in this package, first for one action and then for a second
	 * action if the first finds nothing. Query exceptions are swallowed, so the result may be null
	 * or empty, and callers check both.
	 */
	private static List<ResolveInfo> queryReceivers(Context context) {
		List<ResolveInfo> resolveInfos = null; // Query to see if any matches can be found
		Intent intent = new Intent(StringResolver.resolve(""));
		intent.setPackage(context.getPackageName());
		try {
			resolveInfos = context.getPackageManager()
					.queryBroadcastReceivers(intent,PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES
					);
		} catch (Exception e) {

		}
		// Runs when the first query threw, returned null or returned no entries. A result from
		// this second query replaces the first.
		if (resolveInfos == null || resolveInfos.size() <= 0) { // fall back to a second action
			Intent tmpIntent = new Intent(StringResolver.resolve(""));
			tmpIntent.setPackage(context.getPackageName());
			try {
				resolveInfos = context.getPackageManager()
						.queryBroadcastReceivers(tmpIntent,PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES
						);
			} catch (Exception e) {

			}
		}
		return resolveInfos;
	}

	/**
	 * The argument is cast to CodeMessage, so any other PushCommand type here throws
	 * ClassCastException.
	 */
	@Override
	protected final void processCommand(PushCommand adapterRegProcessor) {
		String packageName = PushAppResolver.queryAppId(payload);
		// Returns early, changing nothing, when the package name from PushAppResolver.queryAppId
		// equals the context's own package name. A null result does not match, so processing goes
		// on.
		if (payload.getPackageName().equals(packageName)) {
			return;
		}
		CodeMessage message = (CodeMessage) adapterRegProcessor;
		// State for the service
		int shielded = message.getCount();
		// State for the receiver
		int statusCode = message.getCode();
		Logger2.logDebug(StringResolver.resolve(""),
				StringResolver.resolve("") + shielded + StringResolver.resolve("") + statusCode);
		// Service codes are 2 to disable, 1 to enable and 0 to reset to the manifest default. Any
		// other value leaves the service untouched. The booleans returned by disableService and
		// enableService are ignored here.
		if (shielded == 2) {
			disableService(payload);
		} else if (shielded == 1) {
			enableService(payload);
		} else if (shielded == 0){
			// Reset the service to its default enabled state
			Context context = payload;
			// Same lookup as in disableService: first matching service only, with disabled ones
			// included, and the state written only if it is not already default.
			Intent intent = new Intent(StringResolver.resolve(
					""));
			intent.setPackage(context.getPackageName());
			List<ResolveInfo> resolveInfos = context.getPackageManager()
					.queryIntentServices(intent,PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				PackageManager packageManager = context.getPackageManager();
				ComponentName componentName = new ComponentName(context,
						resolveInfos.get(0).serviceInfo.name);
				int enable = packageManager
						.getComponentEnabledSetting(componentName);
				if (enable != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
					packageManager.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
							PackageManager.DONT_KILL_APP);
					Logger2.logDebug(StringResolver
							.resolve(""),
							StringResolver
									.resolve(""));
				} else {
					Logger2.logDebug(StringResolver
							.resolve(""),
							StringResolver
									.resolve(""));
				}
			} else {
				Logger2.logVerbose(StringResolver
						.resolve(""),
						StringResolver
								.resolve(""));
			}
		}
		
		// The receiver code is handled after the service code and independently of it. For
		// example, a count of 1 with a code of 2 first enables the service, then disables the
		// receiver and stops the worker. Other code values leave the receiver unchanged.
		if (statusCode == 2) {
			Context context = payload;
			List<ResolveInfo> resolveInfos =queryReceivers(context);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				// For receiver matches, ResolveInfo describes the component through activityInfo,
				// not serviceInfo. An empty class name is only logged and the component is not
				// touched.
				String className = resolveInfos.get(0).activityInfo.name;
				if (TextUtils.isEmpty(className)) {
					Logger2.logDebug(StringResolver
							.resolve(""),
							StringResolver.resolve(""));
				} else {
					PackageManager packageManager = context.getPackageManager();
					ComponentName componentName = new ComponentName(context,
							className);
					int enable = packageManager
							.getComponentEnabledSetting(componentName);
					if (enable != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
						packageManager.setComponentEnabledSetting(
								componentName,
								PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
								PackageManager.DONT_KILL_APP);
						Logger2.logDebug(StringResolver
								.resolve(""),
								StringResolver
										.resolve(""));
					} else {
						Logger2.logDebug(StringResolver
								.resolve(""),
								StringResolver
										.resolve(""));
					}
				}
			} else {
				Logger2.logVerbose(StringResolver
						.resolve(""),
						StringResolver.resolve(""));
			}
			// Called whenever the receiver code is 2, even if no receiver was found or its name
			// was empty.
			CommandWorker.getInstance().stop();
		} else if (statusCode == 1) {
			Context context = payload;
			// Enabling uses the same receiver lookup and first-match rule as disabling but does
			// not stop the worker.
			List<ResolveInfo> resolveInfos =queryReceivers(context);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				String className = resolveInfos.get(0).activityInfo.name;
				if (TextUtils.isEmpty(className)) {
					Logger2.logDebug(StringResolver
							.resolve(""),
							StringResolver.resolve(""));
				} else {
					PackageManager packageManager = context.getPackageManager();
					ComponentName componentName = new ComponentName(context,
							className);
					int enable = packageManager
							.getComponentEnabledSetting(componentName);
					if (enable != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
						packageManager.setComponentEnabledSetting(
								componentName,
								PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
								PackageManager.DONT_KILL_APP);
						Logger2.logDebug(StringResolver
								.resolve(""),
								StringResolver
										.resolve(""));
					} else {
						Logger2.logDebug(StringResolver
								.resolve(""),
								StringResolver
										.resolve(""));
					}
				}
			} else {
				Logger2.logVerbose(StringResolver
						.resolve(""),
						StringResolver.resolve(""));
			}
		}else if (statusCode == 0){
			// Reset the receiver to its default enabled state
			Context context = payload;
			// Reset writes COMPONENT_ENABLED_STATE_DEFAULT, so the receiver's manifest declaration
			// decides again whether it is enabled.
			List<ResolveInfo> resolveInfos =queryReceivers(context);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				String className = resolveInfos.get(0).activityInfo.name;
				if (TextUtils.isEmpty(className)) {
					Logger2.logDebug(StringResolver
							.resolve(""),
							StringResolver.resolve(""));
				} else {
					PackageManager packageManager = context.getPackageManager();
					ComponentName componentName = new ComponentName(context,
							className);
					int enable = packageManager
							.getComponentEnabledSetting(componentName);
					if (enable != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
						packageManager.setComponentEnabledSetting(
								componentName,
								PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
								PackageManager.DONT_KILL_APP);
						Logger2.logDebug(StringResolver
								.resolve(""),
								StringResolver
										.resolve(""));
					} else {
						Logger2.logDebug(StringResolver
								.resolve(""),
								StringResolver
										.resolve(""));
					}
				}
			} else {
				Logger2.logVerbose(StringResolver
						.resolve(""),
						StringResolver
								.resolve(""));
			}
		}
	}
}
