/*
 * Collects a snapshot of the device and the app for configuration lookups and logging. Hardware
 * strings and the SDK level are read from Build once per process into static fields, while the
 * carrier and the two app values are read per instance in the constructor through create.
 * getOperatorInfo joins the carrier name and code only when both are present, and describe, which
 * toString uses, joins manufacturer, board and model and appends the operator part when one
 * exists.
 */
package com.netease.nrtc.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nrtc.cache.AppInfo;
import com.netease.nrtc.config.device.CarrierInfo;
import com.netease.nrtc.config.device.CarrierInfoProvider;
import com.netease.yunxin.base.utils.StringUtils;

public class DeviceInfo {

    /**
     * Static, so these values are taken once when the class loads and are shared by every
     * instance.
     */
    private static String manufacturer = Build.MANUFACTURER;
    private static String board = Build.BOARD;
    private static String model = Build.MODEL;
    /**
     * Built from a resolved prefix followed by the numeric SDK level.
     */
    private static String sdkVersion = StringResolver.resolve("") + Build.VERSION.SDK_INT;

    private String operatorName;
    private String operatorCode;
    private String ipAddress;
    private String macAddress;

    private DeviceInfo(Context context) {
        CarrierInfo carrierInfo = CarrierInfoProvider.get(context);

        // With no carrier info both operator fields become empty strings, which makes
        // getOperatorInfo return null.
        operatorName = carrierInfo != null ? carrierInfo.getName() : "";
        operatorCode = carrierInfo != null ? carrierInfo.getCode() : "";
        // The field named ipAddress holds whatever AppInfo.getAppName returns, and macAddress
        // holds the package name.
        ipAddress = AppInfo.getAppName(context);
        macAddress = AppInfo.getAppPackageName(context);
    }

    public static DeviceInfo create(Context context) {
        return new DeviceInfo(context);
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getBoard() {
        return board;
    }

    public String getModel() {
        return model;
    }


    public String getMacAddress() {
        return macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns null unless both the name and the code are non-empty, so a carrier that reports only
     * one of them yields no operator string.
     */
    public String getOperatorInfo() {
        if (!TextUtils.isEmpty(operatorName) && !TextUtils.isEmpty(operatorCode)) {
            return operatorName + StringResolver.resolve("") + operatorCode;
        } else {
            return null;
        }
    }

    /**
     * The operator segment is added only when getOperatorInfo is non-empty, so without a carrier
     * the result has just the three hardware fields.
     */
    public String describe() {
        String device = getManufacturer() + StringResolver.resolve("") + getBoard() + StringResolver.resolve("") + getModel();
        String operator = getOperatorInfo();
        if (!StringUtils.isEmpty(operator)) {
            return device + StringResolver.resolve("") + getOperatorInfo();
        }
        return device;
    }

    @Override
    public String toString() {
        return describe();
    }
}
