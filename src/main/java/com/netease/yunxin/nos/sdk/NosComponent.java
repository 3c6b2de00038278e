package com.netease.yunxin.nos.sdk;

import android.content.Context;

/** What the NOS uploader needs from the SDK that hosts it: context, app key and the NOS addresses. */
public class NosComponent {

    /** Receives the uploader's log lines (priority as android.util.Log). */
    public interface LogCallback {
        void log(int priority, String tag, String msg);
    }

    private final Context context;
    private final String appKey;
    private String tokenURL;
    private String uploadDefaultLink;
    private String lbsLink;
    private String uploadVerifyHost;
    private String downloadUrlFormat;

    public NosComponent(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTokenURL() {
        return tokenURL;
    }

    public NosComponent setTokenURL(String tokenURL) {
        this.tokenURL = tokenURL;
        return this;
    }

    public String getUploadDefaultLink() {
        return uploadDefaultLink;
    }

    public NosComponent setUploadDefaultLink(String uploadDefaultLink) {
        this.uploadDefaultLink = uploadDefaultLink;
        return this;
    }

    public String getLbsLink() {
        return lbsLink;
    }

    public NosComponent setLbsLink(String lbsLink) {
        this.lbsLink = lbsLink;
        return this;
    }

    public String getUploadVerifyHost() {
        return uploadVerifyHost;
    }

    public NosComponent setUploadVerifyHost(String uploadVerifyHost) {
        this.uploadVerifyHost = uploadVerifyHost;
        return this;
    }

    /** Download address format with one %s for the object key. */
    public String getDownloadUrlFormat() {
        return downloadUrlFormat;
    }

    public NosComponent setDownloadUrlFormat(String downloadUrlFormat) {
        this.downloadUrlFormat = downloadUrlFormat;
        return this;
    }
}
