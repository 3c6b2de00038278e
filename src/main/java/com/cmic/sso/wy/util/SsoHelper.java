/*
 * Static helpers for a sign-on flow: random UUID strings with a resolved pattern removed, a check
 * of whether a stored timestamp plus the configured valid hours has passed, and launching an
 * activity by class name after registering the AuthConfig with NetUtils. No state is kept here.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.settings.SdkConfig;

import java.util.UUID;

public class SsoHelper {
	/**
	 * @return 生成随机字符串
	 */
	public static String randomUuidStripped() {
		// replaceAll treats the resolved text as a regular expression, while uuidStripped uses
		// replace, which matches it literally.
		return UUID.randomUUID().toString().replaceAll(StringResolver.resolve(""), "");
	}

	/**
	 * 生成随机字符串
	 */
	public static String uuidStripped() {
		return randomUuid().replace(StringResolver.resolve(""), "");
	}

	public static String generateNonce() {
		return randomUuidStripped();
	}

	public static String randomUuidNoDashes() {
		return randomUuidStripped();
	}

	private static String randomUuid() {
		return UUID.randomUUID().toString();
	}

	public static void openAuth(Context context, AuthConfig authConfig) {
		startAuthActivity(context, authConfig);
	}

	/**
	 * Returns false for a null config, or when either valid hours or retry count is zero.
	 */
	public static boolean isTokenValid(SdkConfig sdkConfig) {
		if (sdkConfig == null)
			return false;

		if (sdkConfig.getValidHours() == 0 || sdkConfig.getRetryCount() == 0)
			return false;

		// 与本地保存的时间戳加上有效小时数比较
		if (System.currentTimeMillis() <= Prefs.getLong(StringResolver.resolve(""), 0L) + sdkConfig.getValidHours() * 60 * 60 * 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The config is stored through NetUtils.put under the value of another config key before the
	 * activity starts; FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
	 */
	private static void startAuthActivity(Context context, AuthConfig authConfig) {
		String take = authConfig.getString(StringResolver.resolve(""));
		Intent intent = new Intent();
		intent.putExtra(StringResolver.resolve(""), take);
		NetUtils.put(authConfig.getString(StringResolver.resolve("")), authConfig);
		intent.setClassName(context, StringResolver.resolve(""));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
