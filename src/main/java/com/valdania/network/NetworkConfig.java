package com.valdania.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixlavan.base.AppConfig;

/** What the network layer sends with every request: the device, channel, user and page values of its headers. */
public class NetworkConfig {

    private String deviceId;
    private String macAddress;
    private String channel;
    private String userToken;
    private String pageKey;
    private String path;

    /** The application the requests are made for (the one set in {@link AppConfig}). */
    public Context getContext() {
        return AppConfig.getInstance().getContext();
    }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public void setPageKey(String pageKey) { this.pageKey = pageKey; }
    public void setPath(String path) { this.path = path; }

    public String getFirstHeaderValue() { return deviceId; }
    public String getSecondHeaderValue() { return macAddress; }
    public String getThirdHeaderValue() { return channel; }
    public String getFourthHeaderValue() { return userToken; }
    public String getFifthHeaderValue() { return pageKey; }
    public String getSixthHeaderValue() { return path; }

    /** The app's version name. */
    public String getSeventhHeaderValue() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
