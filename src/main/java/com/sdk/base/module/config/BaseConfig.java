package com.sdk.base.module.config;

/**
 * The SDK's identity in its requests (meta-data name of the api key, SDK name, code, version, channel) and the
 * gateway address. The one-tap SDK that would set them is not here: they stay empty.
 */
public final class BaseConfig {

    public static String apk = "";
    public static String n = "";
    public static String c = "";
    public static String v = "";
    public static String cm = "";
    public static String url = "";

    private BaseConfig() {
    }
}
