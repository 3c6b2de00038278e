/*
 * Carries one pkId value, set once in the constructor.
 */
package com.obderen.agora.event;

public class PKDialogPKIdEvent {
    int pkId;

    public PKDialogPKIdEvent(int pkId) {
        this.pkId = pkId;
    }

    public int getPkId() {
        return pkId;
    }
}
