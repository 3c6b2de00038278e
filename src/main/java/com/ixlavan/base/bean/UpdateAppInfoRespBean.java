package com.ixlavan.base.bean;

import java.io.Serializable;

/** The server's answer to the update check: the newest version, its APK and how it must be installed. */
public class UpdateAppInfoRespBean implements Serializable {
    private boolean haveNewVersion;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private int type;
    private String md5_code;
    private boolean forceUpdate;

    public boolean isHaveNewVersion() { return haveNewVersion; }
    public String getNewVersion() { return newVersion; }
    public String getApkFileUrl() { return apkFileUrl; }
    public String getUpdateLog() { return updateLog; }
    public int getType() { return type; }
    public String getMd5_code() { return md5_code; }
    public boolean isForceUpdate() { return forceUpdate; }
}
