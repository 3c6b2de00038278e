/*
 * Carries a close status and the sendPkUid value, both fixed at construction and read through
 * getters.
 */
package com.obderen.agora.event;

public class PKDialogCloseEvent {
    int status;
    int sendPkUid;

    public PKDialogCloseEvent(int status, int sendPkUid) {
        this.status = status;
        this.sendPkUid = sendPkUid;
    }

    public int getSendPkUid() {
        return sendPkUid;
    }

    public int getStatus() {
        return status;
    }
}
