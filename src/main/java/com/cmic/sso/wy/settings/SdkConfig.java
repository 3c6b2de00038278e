package com.cmic.sso.wy.settings;

import android.text.TextUtils;

/**
 * The one-tap SDK's configuration as the server sent it (texts as received): hosts, retry counts, time-outs,
 * report settings and switches. Counts and durations are read from their texts (0 when unset).
 */
public class SdkConfig implements Cloneable {

    private String retryTimes = "";
    private String timeout = "";
    private String configSwitch = "";
    private String maxCount = "";
    private String interval = "";
    private String domain = "";
    private String reportMaxCount = "";
    private String reportInterval = "";
    private String reportDomain = "";
    private String reportSwitch = "";
    private String reportRetryTimes = "";
    private String reportTimeout = "";
    private String backupSwitch = "";
    private String backupDomain = "";
    private boolean bothEnabled;
    private boolean eitherEnabled;
    private boolean disabled;

    public String getRetryTimes() { return retryTimes; }
    public String getTimeout() { return timeout; }
    public String getConfigSwitch() { return configSwitch; }
    public String getMaxCount() { return maxCount; }
    public String getInterval() { return interval; }
    public String getDomain() { return domain; }
    public String getReportMaxCount() { return reportMaxCount; }
    public String getReportInterval() { return reportInterval; }
    public String getReportDomain() { return reportDomain; }
    public String getReportSwitch() { return reportSwitch; }
    public String getReportRetryTimes() { return reportRetryTimes; }
    public String getReportTimeout() { return reportTimeout; }
    public String getBackupSwitch() { return backupSwitch; }
    public String getBackupDomain() { return backupDomain; }
    public boolean isBothEnabled() { return bothEnabled; }
    public boolean isEitherEnabled() { return eitherEnabled; }
    public boolean isDisabled() { return disabled; }

    /** The host the requests go to. */
    public String getHost() { return domain; }
    public String getCheckAddress() { return domain; }
    public String getAuthAddress() { return domain; }
    public String getTokenAddress() { return TextUtils.isEmpty(backupDomain) ? domain : backupDomain; }
    public String getVerifyAddress() { return domain; }
    /** The pinned certificate (PEM) of the host: none in this configuration. */
    public String getCertificate() { return ""; }
    public boolean isLocatorAvailable() { return bothEnabled; }
    public boolean isInstalled() { return eitherEnabled; }
    public boolean isModeEnabled() { return !disabled; }
    /** How long (hours) a pre-login token stays valid. */
    public int getValidHours() { return number(interval); }
    public int getRetryCount() { return number(retryTimes); }
    public int getMaxFailures() { return number(reportRetryTimes); }
    /** How long (ms) reports pause after too many failed uploads. */
    public long getSuspendDuration() { return number(reportInterval); }

    private static int number(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public SdkConfig clone() throws CloneNotSupportedException {
        return (SdkConfig) super.clone();
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder setRetryTimes(String v) { config.retryTimes = v; return this; }
        public Builder setTimeout(String v) { config.timeout = v; return this; }
        public Builder setConfigSwitch(String v) { config.configSwitch = v; return this; }
        public Builder setMaxCount(String v) { config.maxCount = v; return this; }
        public Builder setInterval(String v) { config.interval = v; return this; }
        public Builder setDomain(String v) { config.domain = v; return this; }
        public Builder setReportMaxCount(String v) { config.reportMaxCount = v; return this; }
        public Builder setReportInterval(String v) { config.reportInterval = v; return this; }
        public Builder setReportDomain(String v) { config.reportDomain = v; return this; }
        public Builder setReportSwitch(String v) { config.reportSwitch = v; return this; }
        public Builder setReportRetryTimes(String v) { config.reportRetryTimes = v; return this; }
        public Builder setReportTimeout(String v) { config.reportTimeout = v; return this; }
        public Builder setBackupSwitch(String v) { config.backupSwitch = v; return this; }
        public Builder setBackupDomain(String v) { config.backupDomain = v; return this; }
        public Builder setBothEnabled(boolean v) { config.bothEnabled = v; return this; }
        public Builder setEitherEnabled(boolean v) { config.eitherEnabled = v; return this; }
        public Builder setDisabled(boolean v) { config.disabled = v; return this; }

        public SdkConfig build() {
            try {
                return config.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
