// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.ServerAddresses: private-deployment
// addresses an app may set in SDKOptions.serverConfig (all optional; the SDK uses its defaults otherwise).
package com.netease.nimlib.sdk;

public class ServerAddresses {
    public String lbs;
    public String defaultLink;
    public String nosUploadLbs;
    public String nosUploadDefaultLink;
    public String nosUpload;
    public String nosDownloadUrlFormat;
    public String nosDownload;
    public String nosAccess;
    public String ntServerAddress;
    public String probeIpv4Url;
    public String probeIpv6Url;
    public NimHandshakeType handshakeType;
}
