// Stand-in for the Meizu push SDK (push-internal, not served): the answer to an unregistration.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus() {
    }

    /** From the server's JSON {code, message}. */
    public UnRegisterStatus(String json) {
        readJson(json);
    }

    public boolean isUnRegisterSuccess() { return unRegisterSuccess; }
    public void setUnRegisterSuccess(boolean success) { this.unRegisterSuccess = success; }
    public void setIsUnRegisterSuccess(boolean success) { this.unRegisterSuccess = success; }
}
