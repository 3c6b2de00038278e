package app.payload;

public abstract class CacheSyncTask implements JsonSerializable {
    protected String token;
    protected String appId;
    protected String appVersion;
    protected String deviceId, channel;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
