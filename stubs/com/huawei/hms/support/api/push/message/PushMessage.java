// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.support.api.push.message.PushMessage, the fields of a pushed notification the icon code reads.
package com.huawei.hms.support.api.push.message;

public class PushMessage {
    private String pushId;
    private String subtitle;
    private String summary;

    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
}
