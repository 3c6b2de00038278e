/*
 * Holds the resume state of one download (package name, version code, hash and bytes written so
 * far) and keeps it in a SharedPreferences file named by a fixed prefix plus spName. loadFromPrefs
 * fills the fields, and matches decides whether that state belongs to the requested task.
 * setTaskInfo restarts the count at zero, and saveProgress stores a new count and writes all four
 * fields. Nothing is persisted until saveProgress runs, so setTaskInfo alone leaves the stored
 * state unchanged.
 */
package com.huawei.hms.update.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardalix.StringResolver;

/**
 * 缓存下载信息
 */

class UpdateCache {
    private String packageName;
    private int versionCode;
    private String hash;
    private int downloadedBytes;

    private void saveToPrefs(Context context, String spName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(StringResolver.resolve("") + spName, 0).edit();
        editor.putString(StringResolver.resolve(""), packageName);
        editor.putInt(StringResolver.resolve(""), versionCode);
        editor.putString(StringResolver.resolve(""), hash);
        editor.putInt(StringResolver.resolve(""), downloadedBytes);
        // commit writes synchronously, so the saved count is stored before the call returns.
        editor.commit();
    }

    public void loadFromPrefs(Context context, String spName) {
        SharedPreferences settings = context.getSharedPreferences(StringResolver.resolve("") + spName, 0);
        packageName = settings.getString(StringResolver.resolve(""), "");
        versionCode = settings.getInt(StringResolver.resolve(""), 0);
        hash = settings.getString(StringResolver.resolve(""), "");
        downloadedBytes = settings.getInt(StringResolver.resolve(""), 0);
    }

    public void setTaskInfo(String packageName, int versionCode, String hash) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.hash = hash;
        downloadedBytes = 0;
    }

    int getDownloadedBytes() {
        return downloadedBytes;
    }

    public boolean matches(String packageName, int versionCode, String hash) {
        if (packageName == null || hash == null) {
            return false;
        }
        // Resumes only when all three identifiers are equal and the saved count does not exceed
        // versionCode. For example, a saved count of 500 with versionCode 1000 matches, while 1200
        // does not.
        if (this.packageName != null && this.packageName.equals(packageName) && this.versionCode == versionCode && this.hash != null && this.hash.equals(hash) && downloadedBytes <= this.versionCode) {
            return true;
        }
        return false;
    }

    public void saveProgress(Context context, int downloaded, String spName) {
        this.downloadedBytes = downloaded;
        saveToPrefs(context, spName);
    }

    public int getVersionCode() {
        return versionCode;
    }
}
