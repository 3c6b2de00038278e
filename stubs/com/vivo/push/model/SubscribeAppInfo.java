// Stand-in for the vivo Push SDK class com.vivo.push.model.SubscribeAppInfo (vendor jar, not served):
// a subscribed app name with its wanted (target) and confirmed (actual) status.
package com.vivo.push.model;

public class SubscribeAppInfo {
    private String name;
    private int targetStatus;
    private int actualStatus;

    public SubscribeAppInfo(String name, int targetStatus, int actualStatus) {
        this.name = name;
        this.targetStatus = targetStatus;
        this.actualStatus = actualStatus;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getTargetStatus() { return targetStatus; }
    public void setTargetStatus(int targetStatus) { this.targetStatus = targetStatus; }
    public int getActualStatus() { return actualStatus; }
    public void setActualStatus(int actualStatus) { this.actualStatus = actualStatus; }

    @Override
    public String toString() {
        return name + "," + targetStatus + "," + actualStatus;
    }
}
