// Stand-in for the Meizu push SDK (push-internal, not served): the state of the notification and through-message switches.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;
    private String pushId;

    public PushSwitchStatus() {
    }

    /** From the server's JSON {code, message}. */
    public PushSwitchStatus(String json) {
        readJson(json);
    }

    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }

    public boolean isSwitchNotificationMessage() { return switchNotificationMessage; }
    public void setSwitchNotificationMessage(boolean on) { this.switchNotificationMessage = on; }
    public boolean isSwitchThroughMessage() { return switchThroughMessage; }
    public void setSwitchThroughMessage(boolean on) { this.switchThroughMessage = on; }
}
