package com.huawei.hms.framework.network.grs.analytics;

import java.util.List;

/**
 * The GRS server configuration from the app's asset: the server URLs, the two hosts, the path format and
 * suffix of a query, how long results live and how long a query may take.
 */
public class CacheConfig {
    private List<String> urls;
    private String primaryHost;
    private String backupHost;
    private int maxAge;
    private int timeout = 10;

    public List<String> getUrls() { return urls; }
    public void setServices(List<String> urls) { this.urls = urls; }
    /** Path format of an app query; the app name is its argument. */
    public String getFormat() { return primaryHost; }
    public void setPrimaryHost(String primaryHost) { this.primaryHost = primaryHost; }
    /** Path of the query by the local configuration. */
    public String getSuffix() { return backupHost; }
    public void setBackupHost(String backupHost) { this.backupHost = backupHost; }
    public int getMaxAge() { return maxAge; }
    public void setMaxAge(int maxAge) { this.maxAge = maxAge; }
    public int getTimeout() { return timeout; }
}
