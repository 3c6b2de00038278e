package com.sdk.device;

/**
 * Values the one-tap SDK hands over before a request: the gateway's public key, the device fingerprint, the key
 * mode (0: the reply key is wrapped with the public key) and the device id. Empty until set.
 */
public final class DeviceInfo {

    public static String appKey = "";
    public static String deviceValue = "";
    public static int mode = 0;
    private static String deviceId = "";

    private DeviceInfo() {
    }

    public static int readMode() {
        return mode;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
