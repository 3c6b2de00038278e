package app.client;

import android.content.Context;
import android.text.TextUtils;

public class ClientInfo {
    private String screen;
    private Context context;
    private String alias;
    private String label;
    private String fallback;
    private String serial;
    private String primaryName;
    private String customName;
    private String deviceModel;
    private String osVersion;
    private int level = 5;
    private String version;
    private String locale;
    private String name;

    public String getDisplayName() {
        return TextUtils.isEmpty(this.primaryName) ? fallback : this.primaryName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // Intentionally does nothing.
    public void discardFallback(String fallbackName) {
    }

    public String getVersion() {
        return version;
    }

    public String getScreen() {
        return screen;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getAlias() {
        return alias;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setSerial(String serialCode) {
        this.serial = serialCode;
    }

    public String getLabel() {
        return label;
    }

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }

    public String getFallback() {
        return fallback;
    }

    public String getLocale() {
        return locale;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getDoubledLevel() {
        return level * 2;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getCustomName() {
        return customName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // The facade's names: the app name is the name, the user id the serial, the device token the alias,
    // the device id the fallback name; the session id is kept as the label.
    private String host;
    private String mcc;
    private String mnc;
    private int versionCode;
    private String country;

    public String getAppName() {
        return getName();
    }

    public String getVersionName() {
        return getVersion();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUserId() {
        return getSerial();
    }

    public void setUserId(String userId) {
        setSerial(userId);
    }

    public String getDeviceToken() {
        return getAlias();
    }

    public void setToken(String token) {
        setAlias(token);
    }

    public String getSdkVersion() {
        return getFallback();
    }

    public void removeKey(String keyName) {
        discardFallback(keyName);
    }

    public void setSessionId(String sessionId) {
        setLabel(sessionId);
    }

    public int getCacheSize() {
        return getLevel();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }
}
