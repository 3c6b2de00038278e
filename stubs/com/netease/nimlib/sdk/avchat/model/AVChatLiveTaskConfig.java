// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.avchat): a live-push task of an AV chat channel
// (push address, layout, server recording), handed to AVChatService.createChannelByName.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveTaskConfig {
    private String taskId;
    private String pushUrl;
    private int layoutMode;
    private String layoutPara;
    private boolean serverRecord;
    private String mainPictureAccount;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public String getLayoutPara() {
        return layoutPara;
    }

    public void setLayoutPara(String layoutPara) {
        this.layoutPara = layoutPara;
    }

    public boolean isServerRecord() {
        return serverRecord;
    }

    public void setServerRecord(boolean serverRecord) {
        this.serverRecord = serverRecord;
    }

    public String getMainPictureAccount() {
        return mainPictureAccount;
    }

    public void setMainPictureAccount(String mainPictureAccount) {
        this.mainPictureAccount = mainPictureAccount;
    }
}
