/*
 * Resolves each server endpoint by preferring the ServerAddresses held in NimContext and falling
 * back when there is none or when the field is empty. Most getters follow the same steps: read the
 * configured field, and if TextUtils.isEmpty reports null or empty, substitute a default. The link
 * and probe endpoints take that default from DefaultServerAddresses.current, and the file storage
 * endpoints take it from a resolved constant. getNosAccess has no fallback, getNtServerAddress
 * falls back only when no ServerAddresses exists at all, and getHandshakeType defaults to V1.
 */
package com.netease.nimlib.config;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.sdk.NimHandshakeType;
import com.netease.nimlib.sdk.ServerAddresses;

public class ServerAddressHelper {

    public static String getLbsUrl() {
        String lbs = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            lbs = serverAddresses.lbs;
        }
        // An empty configured value counts as unset, the same as null, so a blank lbs is replaced
        // by the default rather than returned.
        if (TextUtils.isEmpty(lbs)) {
            lbs = DefaultServerAddresses.current.getLbs();
        }
        return lbs;
    }

    public static String getProbeIpv4Url() {
        String lbs = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            lbs = serverAddresses.probeIpv4Url;
        }
        // The IPv4 and IPv6 probe URLs are resolved independently, so one may come from
        // configuration while the other falls back.
        if (TextUtils.isEmpty(lbs)) {
            lbs = DefaultServerAddresses.current.getProbeIpv4Url();
        }
        return lbs;
    }

    public static String getProbeIpv6Url() {
        String lbs = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            lbs = serverAddresses.probeIpv6Url;
        }
        if (TextUtils.isEmpty(lbs)) {
            lbs = DefaultServerAddresses.current.getProbeIpv6Url();
        }
        return lbs;
    }

    public static String getDefaultLink() {
        String lbs = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            lbs = serverAddresses.defaultLink;
        }

        if (TextUtils.isEmpty(lbs)) {
            lbs = DefaultServerAddresses.current.getDefaultLink();
        }
        return lbs;
    }

    // 上传lbs
    public static String getNosUploadLbs() {
        String nosUploadLbs = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            nosUploadLbs = serverAddresses.nosUploadLbs;
        }
        if (TextUtils.isEmpty(nosUploadLbs)) {
            // Unlike the getters above, this fallback does not go through
            // DefaultServerAddresses.current, so changing that default set leaves it unchanged;
            // the same holds for the other file storage getters below.
            nosUploadLbs = StringResolver.resolve("");
        }
        return nosUploadLbs;
    }

    // 上传default lbs
    public static String getNosUploadDefaultLink() {
        String nosUploadDefaultLink = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            nosUploadDefaultLink = serverAddresses.nosUploadDefaultLink;
        }
        if (TextUtils.isEmpty(nosUploadDefaultLink)) {
            nosUploadDefaultLink = StringResolver.resolve("");
        }
        return nosUploadDefaultLink;
    }

    // 文件上传地址
    public static String getNosUpload() {
        String nosUpload = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            nosUpload = serverAddresses.nosUpload;
        }

        if (TextUtils.isEmpty(nosUpload)) {
            nosUpload = StringResolver.resolve("");
        }
        return nosUpload;
    }

    // 文件下载Url格式
    public static String getNosDownloadUrlFormat() {
        String nosDownloadUrlFormat = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            nosDownloadUrlFormat = serverAddresses.nosDownloadUrlFormat;
        }

        if (TextUtils.isEmpty(nosDownloadUrlFormat)) {
            nosDownloadUrlFormat = StringResolver.resolve("");
        }
        return nosDownloadUrlFormat;
    }

    // 下载根地址
    public static String getNosDownload() {
        String nosDownload = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null) {
            nosDownload = serverAddresses.nosDownload;
        }

        if (TextUtils.isEmpty(nosDownload)) {
            nosDownload = StringResolver.resolve("");
        }
        return nosDownload;
    }

    // 未配置或为空时返回 null
    public static String getNosAccess() {
        String nosAccess = null;
        ServerAddresses serverAddresses = NimContext.getServerAddresses();
        if (serverAddresses != null && !TextUtils.isEmpty(serverAddresses.nosAccess)) {
            nosAccess = serverAddresses.nosAccess;
        }
        return nosAccess;
    }

    public static String getNtServerAddress() {
        // The fallback applies only when no ServerAddresses object exists. Once one is set, its
        // ntServerAddress is returned as is, even null or empty, without the isEmpty check the
        // other getters use.
        if (NimContext.getServerAddresses() == null) {
            return DefaultServerAddresses.current.getNtServerAddress();
        }
        return NimContext.getServerAddresses().ntServerAddress;
    }

    /**
     * 获取SDK握手版本
     */
    public static NimHandshakeType getHandshakeType() {
        // V1 covers both a missing ServerAddresses and one whose handshakeType is null; for
        // example, addresses set with only lbs filled in still use V1.
        NimHandshakeType result = NimHandshakeType.V1;

        ServerAddresses addresses = NimContext.getServerAddresses();
        if (addresses == null) {
            return result;
        }

        result = addresses.handshakeType;
        if (result == null) {
            result = NimHandshakeType.V1;
        }
        return result;
    }
}
