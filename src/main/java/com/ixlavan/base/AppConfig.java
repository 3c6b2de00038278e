package com.ixlavan.base;

import android.content.Context;

import com.calroza.base.server.ModuleServerConfig;
import com.calroza.base.server.SelectedServerPrefs;
import com.garvavio.usermanager.model.AppInitDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's run settings: the application sets them once at start ({@code new AppConfig()} becomes the instance),
 * the server list comes from the asset configuration, and the app setting from the server once it is loaded.
 */
public class AppConfig {

    private static AppConfig instance;

    private Context context;
    private boolean debug;
    private boolean dismissed;
    private boolean logEnabled;
    private boolean analyticsEnabled;
    private boolean testMode;
    private boolean pollingEnabled;
    private boolean newVersion;
    private String endpoint;
    private String appKey;
    private String channel = "";
    private List<ModuleServerConfig> servers = new ArrayList<>();
    private AppInitDataBean appInitData = new AppInitDataBean();

    public AppConfig() {
        instance = this;
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            new AppConfig();
        }
        return instance;
    }

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }

    public boolean isDebug() { return debug; }
    public boolean isDebugMode() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }

    /** The user turned the recommendation pop-up off. */
    public boolean isRecommendDisabled() { return dismissed; }
    public void setDismissed(boolean dismissed) { this.dismissed = dismissed; }

    public void setLogEnabled(boolean logEnabled) { this.logEnabled = logEnabled; }
    public void setAnalyticsEnabled(boolean analyticsEnabled) { this.analyticsEnabled = analyticsEnabled; }
    public void setTestMode(boolean testMode) { this.testMode = testMode; }

    public boolean isPollingEnabled() { return pollingEnabled; }
    public void setPollingEnabled(boolean pollingEnabled) { this.pollingEnabled = pollingEnabled; }

    public boolean hasNewVersion() { return newVersion; }
    public void setHasNewVersion(boolean newVersion) { this.newVersion = newVersion; }

    public String getEndpoint() { return endpoint; }
    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getChannel() { return channel; }

    public String getPackageName() {
        return context != null ? context.getPackageName() : null;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void setServers(List<ModuleServerConfig> servers) {
        this.servers = servers != null ? servers : new ArrayList<ModuleServerConfig>();
    }

    /** The server in use: the one picked in the settings, else the one the configuration marks, else the first. */
    public ModuleServerConfig getServer() {
        String picked = context != null ? SelectedServerPrefs.getSelectedServer(context) : null;
        for (ModuleServerConfig server : servers) {
            if (picked != null && picked.length() > 0 && picked.equals(server.getModuleName())) {
                return server;
            }
        }
        for (ModuleServerConfig server : servers) {
            if (server.isSelect()) {
                return server;
            }
        }
        return servers.isEmpty() ? null : servers.get(0);
    }

    /** Base URL of the app's API server. */
    public String getBaseUrl() {
        ModuleServerConfig server = getServer();
        return server != null ? server.getServerApi() : null;
    }

    /** Base URL of the app's H5 pages. */
    public String getH5Url() {
        ModuleServerConfig server = getServer();
        return server != null ? server.getServerH5() : null;
    }

    public String getToken() { return getH5Url(); }
    public String token() { return getH5Url(); }

    public String getTurntableUrl() { return appInitData.getTurntable_url(); }

    /** The app setting loaded from the server. */
    public AppInitDataBean getAppInitData() { return appInitData; }
    public void setAppInitData(AppInitDataBean appInitData) { this.appInitData = appInitData; }
    public AppInitDataBean getConfig() { return appInitData; }
    public AppInitDataBean getUserInfo() { return appInitData; }
    public AppInitDataBean getSessionStore() { return appInitData; }
    public AppInitDataBean getAppInfo() { return appInitData; }
    public AppInitDataBean getAppData() { return appInitData; }
    public AppInitDataBean getConfigInfo() { return appInitData; }
    public AppInitDataBean getSettings() { return appInitData; }
}
