package com.tencent.liteav.basic.download;

/**
 * Handed to LicenseManager.loadLicense: receives the licence content that was loaded.
 */
public class LicenseCallback {
    public String content;
}
