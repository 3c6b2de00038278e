// Stand-in for the vivo Push SDK class com.vivo.push.model.UPSNotificationMessage (vendor jar, not served):
// the notification as handed to the app's callback.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private int targetType;
    private String tragetContent;
    private String title;
    private String content;
    private int notifyType;
    private String purePicUrl;
    private String iconUrl;
    private String coverUrl;
    private String skipContent;
    private int skipType;
    private boolean showTime;
    private long msgId;
    private Map<String, String> params = new HashMap<>();

    public int getTargetType() { return targetType; }
    public void setTargetType(int targetType) { this.targetType = targetType; }
    public String getTragetContent() { return tragetContent; }
    public void setTragetContext(String tragetContent) { this.tragetContent = tragetContent; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getNotifyType() { return notifyType; }
    public void setNotifyType(int notifyType) { this.notifyType = notifyType; }
    public String getPurePicUrl() { return purePicUrl; }
    public void setPurePicUrl(String purePicUrl) { this.purePicUrl = purePicUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getSkipContent() { return skipContent; }
    public void setSkipContent(String skipContent) { this.skipContent = skipContent; }
    public int getSkipType() { return skipType; }
    public void setSkipType(int skipType) { this.skipType = skipType; }
    public boolean isShowTime() { return showTime; }
    public void setShowTime(boolean showTime) { this.showTime = showTime; }
    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
}
