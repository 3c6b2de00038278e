// Stand-in for the vivo Push SDK class com.vivo.push.model.InsideNotificationItem (vendor jar, not served):
// the notification as the vivo push service delivers it.
package com.vivo.push.model;

public class InsideNotificationItem extends UPSNotificationMessage {
    private int appType;
    private String reactPackage;
    private boolean showBigPicOnMobileNet;
    private String suitReactVersion;
    private int messageType;

    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public String getReactPackage() { return reactPackage; }
    public void setReactPackage(String reactPackage) { this.reactPackage = reactPackage; }
    public boolean isShowBigPicOnMobileNet() { return showBigPicOnMobileNet; }
    public void setIsShowBigPicOnMobileNet(boolean show) { this.showBigPicOnMobileNet = show; }
    public String getSuitReactVersion() { return suitReactVersion; }
    public void setSuitReactVersion(String suitReactVersion) { this.suitReactVersion = suitReactVersion; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public void clearCoverUrl() { setCoverUrl(null); }
    public void clearPurePicUrl() { setPurePicUrl(null); }
}
