// Stand-in for the Meizu push SDK (push-internal, not served): the state of the notification and through-message switches.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public boolean isSwitchNotificationMessage() { return switchNotificationMessage; }
    public void setSwitchNotificationMessage(boolean on) { this.switchNotificationMessage = on; }
    public boolean isSwitchThroughMessage() { return switchThroughMessage; }
    public void setSwitchThroughMessage(boolean on) { this.switchThroughMessage = on; }
}
